/*
 * Hosts the app-lock screens in one fragment container. Three buttons swap in the all-apps list,
 * the locked-apps list or the password fragment, each replacing the current fragment. The list
 * type strings passed to newInstance are the adapter's ALL_APPS and LOCKED_APPS constants. The
 * static getListOfInstalledApp builds the sorted list of launchable apps.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_ApplicationListAdapter;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Data.Will_Soft_AppInfo;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Fragments.Will_Soft_AllAppFragment;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Fragments.Will_Soft_PasswordFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The app lock: all apps, the locked apps alone, and the password change, one at a time.
 */
public class Will_Soft_MainActivity extends AppCompatActivity {
    Button all_apps, locked_apps, change_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_activity_main);
        all_apps = (Button) findViewById(R.id.all_apps);
        locked_apps = (Button) findViewById(R.id.locked_apps);
        change_password = (Button) findViewById(R.id.change_password);

        all_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(Will_Soft_AllAppFragment.newInstance(Will_Soft_ApplicationListAdapter.ALL_APPS));
            }
        });
        locked_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(Will_Soft_AllAppFragment.newInstance(Will_Soft_ApplicationListAdapter.LOCKED_APPS));
            }
        });
        change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFragment(Will_Soft_PasswordFragment.newInstance());
            }
        });

        // Only on a fresh start; after a restore the fragment manager brings back the fragment
        // that was showing, and adding one here would replace it.
        if (savedInstanceState == null) {
            showFragment(Will_Soft_AllAppFragment.newInstance(Will_Soft_ApplicationListAdapter.ALL_APPS));
        }
    }

    void showFragment(Fragment fragment) {
        // Nothing is added to the back stack, so Back leaves the activity rather than returning to
        // the previous fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    // Every launchable app but this one, by name.
    public static List<Will_Soft_AppInfo> getListOfInstalledApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // ACTION_MAIN with CATEGORY_LAUNCHER matches launcher entries only, so apps without one
        // are left out, and an app with several launcher activities appears once per activity.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<Will_Soft_AppInfo> apps = new ArrayList<Will_Soft_AppInfo>();
        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(intent, 0)) {
            String packageName = resolveInfo.activityInfo.packageName;
            // Leaves this app out, so it never appears in the list of apps to lock.
            if (!packageName.equals(context.getPackageName())) {
                apps.add(new Will_Soft_AppInfo(resolveInfo.loadLabel(packageManager).toString(), packageName,
                        resolveInfo.loadIcon(packageManager)));
            }
        }
        Collections.sort(apps, new Comparator<Will_Soft_AppInfo>() {
            @Override
            public int compare(Will_Soft_AppInfo a, Will_Soft_AppInfo b) {
                // Case is ignored, so e.g. "camera" sorts before "Clock".
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        return apps;
    }
}
