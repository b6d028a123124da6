/*
 * Groups MediaStore images by bucket id into albums and shows them through
 * Will_Soft_GallarylistAdapter. getAlbumList runs before the adapter is created, and the adapter
 * reads arrayListAlbums as filled. A tap passes the bucket id and name to
 * Will_Soft_PhotoSelectActivity and closes this screen. Back returns to the start menu.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_GallarylistAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the image albums (MediaStore buckets), one row per bucket with its image count. A tap
 * opens the album's images in Will_Soft_PhotoSelectActivity.
 */
public class Will_Soft_MultiPhotoSelectActivity extends Activity {
    ListView listView;
    ImageView imageViewBack;
    ArrayList<Will_Soft_GalleryPhotoAlbum> arrayListAlbums = new ArrayList<Will_Soft_GalleryPhotoAlbum>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_activity_gallary_list);
        ImageLoader imgLoader = ImageLoader.getInstance();
        // The ImageLoader singleton has to be configured before the adapter calls displayImage.
        imgLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        listView = (ListView) findViewById(R.id.listView);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getAlbumList();
        listView.setAdapter(new Will_Soft_GallarylistAdapter(getApplicationContext(), arrayListAlbums, imgLoader));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(Will_Soft_MultiPhotoSelectActivity.this, Will_Soft_PhotoSelectActivity.class);
                // The id goes as a String extra, so the receiving screen has to read it with
                // getStringExtra.
                i.putExtra("bucketID", String.valueOf(arrayListAlbums.get(position).getbucketId()));
                i.putExtra("bucketname", arrayListAlbums.get(position).getbucket());
                startActivity(i);
                // This screen leaves the stack, so coming back to it means starting it anew.
                finish();
            }
        });
    }

    // One album per bucket, newest first; the first image met is the album's thumbnail.
    private void getAlbumList() {
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media._ID};
        // Sorting by DATE_MODIFIED descending puts each bucket's newest image first, which is why
        // the first row met for a bucket becomes its thumbnail.
        Cursor cur = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // query can return null; the album list then stays empty and the screen shows no rows.
        if (cur == null) {
            return;
        }
        // LinkedHashMap keeps buckets in the order they are first met, so albums are ordered by
        // their newest image.
        LinkedHashMap<Long, Will_Soft_GalleryPhotoAlbum> albums = new LinkedHashMap<Long, Will_Soft_GalleryPhotoAlbum>();
        while (cur.moveToNext()) {
            long bucketId = cur.getLong(0);
            Will_Soft_GalleryPhotoAlbum album = albums.get(bucketId);
            if (album == null) {
                album = new Will_Soft_GalleryPhotoAlbum();
                album.setbucketId(bucketId);
                album.setbucket(cur.getString(1));
                // Thumbnail uri from the row's _ID, e.g. _ID 17 gives the images content uri with
                // /17 appended.
                album.setUri(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cur.getString(2)).toString());
                albums.put(bucketId, album);
            }
            // Counts every row, so a bucket with 3 images ends with totalCount 3.
            album.setTotalCount(album.getTotalCount() + 1);
        }
        cur.close();
        // Appends to the list the adapter is later built on; onCreate calls this once, before that
        // adapter exists.
        arrayListAlbums.addAll(albums.values());
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and the start menu is then started as a new
        // activity.
        super.onBackPressed();
        startActivity(new Intent(this, Will_Soft_StartActivity.class));
    }
}
