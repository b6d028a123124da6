/*
 * Home menu built from three parallel arrays: entry i's label, icon and target screen share index
 * i. A tap starts the screen at the tapped position.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The home menu, shown once the clock is unlocked.
 */
public class Will_Soft_StartActivity extends AppCompatActivity {
    ListView listView;

    String[] items = {"Hide Photos", "Hide Videos", "Hidden Photos", "Hidden Videos", "App Lock", "Settings"};
    int[] images = {R.drawable.menu_hide_photos, R.drawable.menu_hide_videos, R.drawable.menu_hidden_photos,
            R.drawable.menu_hidden_videos, R.drawable.menu_app_lock, R.drawable.menu_settings};
    /**
     * Must match items and images in length and order; a shorter array throws
     * ArrayIndexOutOfBoundsException on the tap of a missing index.
     */
    Class<?>[] screens = {Will_Soft_MultiPhotoSelectActivity.class, Will_Soft_GallaryListActivity.class,
            Will_Soft_HideActivity.class, Will_Soft_Hide_Video.class, Will_Soft_LoadingActivity_2.class,
            Will_Soft_PasswordSetting.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_activity_start);
        listView = (ListView) findViewById(R.id.menu_list);
        listView.setAdapter(new Will_Soft_ListAdapter(this, items, images));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The menu stays on the stack under the opened screen, so Back returns to it.
                startActivity(new Intent(Will_Soft_StartActivity.this, screens[position]));
            }
        });
    }
}
