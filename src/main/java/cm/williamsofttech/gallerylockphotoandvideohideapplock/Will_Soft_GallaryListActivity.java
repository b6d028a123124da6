/*
 * Lists video albums from MediaStore and opens one on tap. onCreate sets up the shared
 * ImageLoader, clears the static album list and starts loadVideo, which fills it off the UI thread
 * with one entry per bucket and then attaches a Will_Soft_GallarylistAdapter. Tapping an album
 * refills Will_Soft_FileUtils.cursorData with that album's videos before starting
 * Will_Soft_GallaryPhotosActivity, and back leads to Will_Soft_StartActivity.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_GallarylistAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class Will_Soft_GallaryListActivity extends Activity {

    /**
     * Set in onCreate and returned by gallary(); it keeps pointing at the last created instance,
     * as nothing here clears it.
     */
    public static Will_Soft_GallaryListActivity gallaryList;
    ImageView imageViewBack;
    ListView listView;
    TextView textViewTitle;
    Will_Soft_GallarylistAdapter adapter;
    ProgressDialog pd = null;
    /**
     * Static so it outlives the activity; onCreate clears it before each load so albums are not
     * added twice.
     */
    public static ArrayList<Will_Soft_GalleryPhotoAlbum> arrayListAlbums = new ArrayList<Will_Soft_GalleryPhotoAlbum>();
    public static ImageLoader imgLoader = null;
    public static Uri images;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.will_soft_activity_gallary_list);
        initImageLoader();

        listView = (ListView) findViewById(R.id.listView);


        textViewTitle = (TextView) findViewById(R.id.textViewTitle);

        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
        gallaryList = this;


        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Clearing must come before execute, since the background task appends to this same list.
        arrayListAlbums.clear();
        new loadVideo().execute();

    }

    public static Will_Soft_GallaryListActivity gallary() {
        return gallaryList;
    }


    private void initImageLoader() {

        imgLoader = ImageLoader.getInstance();
        // Memory and disk caching plus resetting the view before each load apply to every display
        // call that passes no options of its own.
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(displayOptions)
                .build();

        imgLoader.init(config);
    }


    private void getPhotoList() {  /*------- Getting list of videos -------*/
        Cursor cur = null;
        final String[] PROJECTION_BUCKET = {MediaStore.Video.VideoColumns.BUCKET_ID,
                MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DATE_TAKEN,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns._ID};
        // groups the rows by bucket through the selection clause
        final String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
        // Albums come out newest first, ranked by the latest date taken among their videos.
        final String BUCKET_ORDER_BY = "MAX(datetaken) DESC";
        images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Log.v("uri6", "" + images);
        cur = getContentResolver().query(images, PROJECTION_BUCKET, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);
        if (cur.moveToFirst()) {
            String bucket;
            String date;
            String data;
            int imageID;
            long bucketId;
            int bucketColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME);
            int dateColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.DATE_TAKEN);
            int dataColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
            int bucketIdColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID);
            int mediaColumn = cur.getColumnIndex(MediaStore.Video.VideoColumns._ID);

            do {
                bucket = cur.getString(bucketColumn);
                date = cur.getString(dateColumn);
                data = cur.getString(dataColumn);
                bucketId = cur.getInt(bucketIdColumn);
                imageID = cur.getInt(mediaColumn);
                // Appends the row's _ID to the external video URI, e.g. id 42 gives that URI
                // followed by "/42".
                Uri imguri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Integer.toString(imageID));

                // Rows with no bucket name are dropped, so such videos never form an album.
                if (bucket != null && bucket.length() > 0) {
                    Will_Soft_GalleryPhotoAlbum objClsPhotoAlbum = new Will_Soft_GalleryPhotoAlbum();
                    objClsPhotoAlbum.setbucketId(bucketId);
                    objClsPhotoAlbum.setbucket(bucket);
                    objClsPhotoAlbum.setdate(date);
                    objClsPhotoAlbum.setdata(data);
                    objClsPhotoAlbum.setUri(imguri.toString());
                    // Counting runs a separate query per album on the worker thread.
                    objClsPhotoAlbum.setTotalCount(photoCountByAlbum(bucket));
                    photoCountByAlbum(bucket);
                    Log.d("contrd", "" + bucket);


                    arrayListAlbums.add(objClsPhotoAlbum);
                }

            } while (cur.moveToNext());
        }
        // With no rows, moveToFirst is false and the cursor is closed with the list left empty.
        cur.close();
    }

    /*-------- Get total video count in a album -------*/
    private int photoCountByAlbum(String bucketName) {
        // Counting goes by display name, so buckets sharing a name are counted together; any
        // exception or zero rows yields 0.
        try {
            String searchParams = "bucket_display_name = ?";
            Cursor mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, searchParams, new String[]{bucketName}, "datetaken DESC");

            int count = mPhotoCursor.getCount();
            mPhotoCursor.close();
            if (count > 0) {
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /*-------- Method to init video files in each a album -------*/
    private void initPhotoImages(String bucketName) {
        try {
            String searchParams = "bucket_display_name = ?";
            Cursor mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, searchParams, new String[]{bucketName}, "datetaken DESC");

            if (mPhotoCursor.getCount() > 0) {
                // Appends to the shared static list rather than replacing it, so the caller clears
                // it first.
                Will_Soft_FileUtils.cursorData.addAll(Will_Soft_Util.extractMediaList(mPhotoCursor, Will_Soft_MediaType.VIDEO));
                Log.d("cursorsize", "" + Will_Soft_FileUtils.cursorData.size());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity, and Will_Soft_StartActivity is then started
        // in its place.
        super.onBackPressed();
        final Intent goback = new Intent(this, Will_Soft_StartActivity.class);
        startActivity(goback);
    }


    private class loadVideo extends AsyncTask<Void, Void, Boolean> { /*-------- Asyn Tasks for loading of videos -------*/
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(Will_Soft_GallaryListActivity.this);
            pd.setMessage("Loading...");
            // The dialog cannot be dismissed by the user, so it stays until onPostExecute.
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs on a worker thread; the Boolean result is always null and onPostExecute does
            // not read it.
            getPhotoList();
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pd.dismiss();
            // The adapter is built only after loading ends, over the same static list the task
            // filled.
            adapter = new Will_Soft_GallarylistAdapter(getApplicationContext(), arrayListAlbums, imgLoader);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Clearing before filling keeps videos of an album opened earlier out of the
                    // list; this query runs on the UI thread inside the click.
                    Will_Soft_FileUtils.cursorData.clear();
                    initPhotoImages(arrayListAlbums.get(position).getbucket());
                    final Intent i = new Intent(getApplicationContext(), Will_Soft_GallaryPhotosActivity.class);
                    // The extra key is "AlubumName" as spelled here; the receiving activity must
                    // read that exact key.
                    i.putExtra("AlubumName", arrayListAlbums.get(position).getbucket());
                    startActivity(i);
                }
            });
        }
    }

}
