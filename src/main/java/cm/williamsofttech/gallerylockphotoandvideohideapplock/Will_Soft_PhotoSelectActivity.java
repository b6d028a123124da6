package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Will_Soft_PhotoSelectActivity extends Will_Soft_AbsListViewBaseActivity {
    ImageButton lock_btn;
    ArrayList<String> lock_array;
    ImageView back;
    /**
     * Task selectors for BackgroundWork: the value picks the branch in onPreExecute,
     * doInBackground and onPostExecute.
     */
    private static final int ENCRYPT_TYPE = 0;
    private static final int DECRYPT_TYPE = 2;
    /**
     * Scratch fields that doInBackground overwrites for each file it handles.
     */
    private String file_path;
    private String file_name;
    ProgressDialog progressDialog;
    String applicationName;
    private static String FOLDER_NAME = "";
    /**
     * Set by createFolders in onCreate; saveImage writes into it.
     */
    private File mGalleryFolder;
    Uri mImageUri;



    boolean isImageEffectable = false;
    ArrayList<String> imageUrls;
    DisplayImageOptions options;
    public static Bitmap selectedImage;

    String send1;

    ArrayList<String> paths;
    //encrypt
    static SecretKey yourKey = null;
    /**
     * Its bytes become the DES key material in initializekey.
     */
    private static String permkey = "[S@50607";
    private static byte[] encodedkey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_album_images_layout);
        // Must run before any BackgroundWork starts, because each task builds its cipher from
        // mykey.secretkey.
        initializekey();
        applicationName = getResources().getString(R.string.app_name);
        FOLDER_NAME = applicationName;
        // createFolders names the folder after applicationName, so that field has to be assigned
        // first.
        mGalleryFolder = createFolders();
        lock_btn = (ImageButton) findViewById(R.id.lock_btn);
        lock_array = new ArrayList<>();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.bg2)
                .showImageForEmptyUri(R.drawable.bg2)
                .showImageOnFail(R.drawable.bg2)
                .cacheInMemory(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        // The caller must start this activity with extras holding bucketID; without extras,
        // getExtras returns null and the next line throws.
        Bundle bx = getIntent().getExtras();
        String bucketID = bx.getString("bucketID");
        bx.getString("bucketname");
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED
        };
        final String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        String[] selectionArgs = {String.valueOf(bucketID)};
        // A managed query, so the activity looks after the cursor's lifecycle and it is not closed
        // here.
        Cursor imagecursor = managedQuery(images, projection, selection, selectionArgs, orderBy);
        imageUrls = new ArrayList<>();
        for (int i = 0; i < imagecursor.getCount(); i++) {
            imagecursor.moveToPosition(i);
            int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // The prefix makes the image loader read the path as a local file; BackgroundWork
            // strips "file:" again before opening it.
            imageUrls.add("file://" + imagecursor.getString(dataColumnIndex));
        }
        // The loader has to be initialised before the adapter's first getView calls displayImage.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        listView = (GridView) findViewById(R.id.ac_gridview);
        listView.setAdapter(new ImageAdapter());
        lock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the lock button only shows a toast; this also guarantees
                // that encrypt's lock_array.get(0) has an element.
                if(lock_array.size()==0){
                    Toast.makeText(Will_Soft_PhotoSelectActivity.this,"pleas select image first",Toast.LENGTH_SHORT).show();
                }else {
                    encrypt();
                }
            }
        });

        back = (ImageView)findViewById(R.id.backbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }



    /**
     * The encrypt branch of doInBackground ignores these two params and walks the whole of
     * lock_array.
     */
    public void encrypt() {
        new BackgroundWork(ENCRYPT_TYPE).execute("lock" + System.currentTimeMillis(), lock_array.get(0));
    }


    /**
     * Writes the string's bytes to cameff_<millis>.txt in mGalleryFolder and returns true only if
     * the write and the close both succeed. If the folder is null or missing, newFile stays null,
     * the stream constructor throws, the catch swallows it and the result is false.
     */
    private boolean saveImage(String str_path){
        boolean success = false;
        File newFile = null;
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            newFile = new File( mGalleryFolder, "cameff_"+System.currentTimeMillis()+".txt" );
        }
        try {
            //Converting str into .txt and store it in sdcard

            FileOutputStream file_stream = new FileOutputStream(newFile);

            try{
                file_stream.write(str_path.getBytes());
            }finally {
                file_stream.close();
            }
            success = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return success;

    }
    @Override
    protected void onStop() {
        // Stops pending image loads while the grid is not visible.
        imageLoader.stop();
        super.onStop();
    }

    /**
     * Wraps the whole of permkey's byte array (offset 0, full length) as a DES key and stores it
     * in the static holder, where every task reads it.
     */
    private void initializekey() {
        encodedkey = permkey.getBytes();
        mykey.secretkey = new SecretKeySpec(encodedkey, 0, encodedkey.length, "DES");
    }

    public static class mykey {
        public static SecretKey secretkey;
    }

    /**
     * Takes the suffix of the file name from its last dot, dot included: "/a/b.c/pic.jpg" gives
     * ".jpg", because only getName is searched. With no dot, lastIndexOf returns -1, substring
     * throws, and the catch yields "".
     */
    public String getFileExtension(String filepath) {
        String extension = "";

        File file = new File(filepath);
        String fileName = file.getName();

        try {
            extension = fileName.substring(fileName.lastIndexOf("."), fileName.length());
        } catch (IndexOutOfBoundsException e) {
            extension = "";
        }

        return extension;
    }

    /**
     * Returns 0 or -1 and deletes directories recursively. A missing target, an unwritable file or
     * an unreadable directory gives -1. A writable file returns 0 whatever delete() reports.
     */
    public static int deleteTarget(String path) {
        int result = 0;
        File target = new File(path);

        if( !target.exists() ) {
            result = -1;
        } else {
            if( target.isFile() && target.canWrite() ) {
                target.delete();
            } else if( target.isDirectory() && target.canRead() ) {
                String[] file_list = target.list();

                // An empty directory returns 0 straight away, without checking delete()'s result.
                if( file_list != null && file_list.length == 0 ) {
                    target.delete();

                    return result;
                }

                else if( file_list != null && file_list.length > 0 ) {
                    // Children are cleared one by one; a nested call's return value is ignored, so
                    // only the final delete of the target decides the result.
                    for( int i=0; i<file_list.length; i++ ) {
                        File temp_f = new File( target.getAbsolutePath() + "/" + file_list[i] );

                        if( temp_f.isDirectory() ) {
                            deleteTarget( temp_f.getAbsolutePath() );
                        } else if( temp_f.isFile() ) {
                            temp_f.delete();
                        }
                    }
                }
                // The directory counts as deleted (0) only if it still existed here and delete()
                // then succeeds; otherwise the result is -1.
                if( target.exists() ) {
                    if( target.delete() ) {
                        return result;
                    } else{
                        result = -1;
                    }
                } else {
                    result = -1;
                }
            }
            else {
                result = -1;
            }
        }

        return result;
    }

    /**
     * The type is fixed at construction. encrypt_success drops to -1 if any file fails in the
     * background, and onPostExecute reads it on the UI thread.
     */
    private class BackgroundWork extends AsyncTask<String, Void,ArrayList<String>> {
        private int type;
        private int encrypt_success = 0;
        private BackgroundWork(int type) {
            this.type = type;
        }
        @Override
        protected void onPreExecute() {
            Context mContext = Will_Soft_PhotoSelectActivity.this;
            switch (type) {
                case ENCRYPT_TYPE:

                    // Indeterminate and not cancelable (true, false), so the user waits until
                    // onPostExecute dismisses it.
                    progressDialog = ProgressDialog.show(mContext,
                            "Please wait", "Converting file...", true, false);

                    break;
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            int delete_success = 1;
            String newFolder = "EncryptFile";
            // Both branches use external-storage-root/EncryptFile; mkdir's result is ignored, so
            // an existing folder is fine.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File currentdir = new File(extStorageDirectory + "/" + newFolder);
            currentdir.mkdir();
            switch (type) {
                case ENCRYPT_TYPE:

                        for (int i = 0; i < lock_array.size(); i++) {
                            // Adding i keeps the names distinct while the clock does not go back:
                            // two files at 1000 ms become lock1000 and lock1001.
                            file_name = "lock" + (System.currentTimeMillis() + i);
                            file_path = lock_array.get(i);
                            file_path = file_path.replaceAll("file:","");
                            File sourceFile = new File(file_path);
                            Will_Soft_Filemanager_DesEncrypter encrypter = new Will_Soft_Filemanager_DesEncrypter(mykey.secretkey);
                            try {
                                encrypter.encrypt(new FileInputStream(sourceFile.getAbsoluteFile()), new FileOutputStream(currentdir.getAbsolutePath() + "/" + file_name + ".txt"));
                                // Reset on each success, so one failed file does not stop later
                                // files from having their sources deleted.
                                delete_success = 1;
                            } catch (IOException e) {
                                e.printStackTrace();
                                // not hidden: the photo stays, and the user is told
                                delete_success = encrypt_success = -1;
                            }
                            // The source is removed only after its encrypted copy was written.
                            // Rescanning the now-missing path lets the media store drop its entry.
                            if (delete_success == 1) {
                                deleteTarget(sourceFile.getAbsolutePath());
                                MediaScannerConnection.scanFile(getApplicationContext(), new String[] {sourceFile.getAbsolutePath()}, new String[] { "image/jpeg" },  null);
                            }
                        }

                    break;
                case DECRYPT_TYPE:
                        // params[0] is the output base name and params[1] the encrypted file's
                        // path; the output keeps the input file's extension.
                        file_name = params[0];
                        file_path = params[1];
                        File decryptFile = new File(file_path);
                        Will_Soft_Filemanager_DesEncrypter decrypter = new Will_Soft_Filemanager_DesEncrypter(mykey.secretkey);
                        try {
                            decrypter.decrypt(new FileInputStream(decryptFile.getAbsoluteFile()), new FileOutputStream(currentdir + "/" + file_name + getFileExtension(decryptFile.getAbsolutePath())));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (delete_success == -1) {
                            deleteTarget(decryptFile.getAbsolutePath());
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[] {decryptFile.getAbsolutePath()}, new String[] { "image/jpeg" },  null);
                        }
                    break;
            }
            // The result is not used; onPostExecute works from the type and the success fields.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> file) {
            int decrypt_success = 0;
            switch (type) {
                case ENCRYPT_TYPE:
                    if(encrypt_success == -1) {
                        Toast.makeText(Will_Soft_PhotoSelectActivity.this,"coudn't encrypt !",Toast.LENGTH_SHORT).show();
                    } else{
                        Intent i = new Intent(Will_Soft_PhotoSelectActivity.this, Will_Soft_MultiPhotoSelectActivity.class);
                        Toast.makeText(Will_Soft_PhotoSelectActivity.this,"Image hide successfull !",Toast.LENGTH_SHORT).show();
                        startActivity(i);
                    }
                    // Dismissed on both outcomes, after the toast and any navigation.
                    progressDialog.dismiss();
                    break;
                case DECRYPT_TYPE:
                    if(decrypt_success == -1) {
                        Toast.makeText(Will_Soft_PhotoSelectActivity.this,"coudn't decrypt !",Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(Will_Soft_PhotoSelectActivity.this,"Decryption successfull !",Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                    break;
            }
        }
    }
    /**
     * Returns externalStorage/<applicationName>, creating it if needed. It falls back to the
     * external storage root when no folder is returned or mkdirs fails.
     */
    private File createFolders(){
        File folder;
        if( Build.VERSION.SDK_INT < 8 ){
            folder = Environment.getExternalStorageDirectory();
        } else {
            folder = Environment.getExternalStorageDirectory();
        }
        if( folder == null) return Environment.getExternalStorageDirectory();


        File aviaryFolder = new File( folder, this.applicationName );
        if( !aviaryFolder.exists() ) {
            boolean created = aviaryFolder.mkdirs();
            if( !created ){
                return Environment.getExternalStorageDirectory();
            }
        }
        return aviaryFolder;
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen, then reopens the multi-photo screen; CLEAR_TOP clears any
        // activities above an existing instance of it.
        finish();
        Intent newIntent = new Intent(this, Will_Soft_MultiPhotoSelectActivity .class);
        newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
    }

    /**
     * One cell per URL in imageUrls; getItem and getItemId both return the position itself.
     */
    public class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;

            DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
            final int screen_width = metrics.widthPixels;
            // Cells are square with a third of the screen width as the side: a 1080 px screen
            // gives 360 × 360.
            final int width = screen_width / 3;
            final int height = width;
            final ViewHolder viewHolder;

            // A new cell inflates its views once and caches them in a ViewHolder through setTag; a
            // recycled cell reuses that holder.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.will_soft_item_grid2, parent, false);
                viewHolder = new ViewHolder();
                assert view != null;
               viewHolder. imageView = (ImageView) view.findViewById(R.id.imagee);
                viewHolder.check_img = (CheckBox) view.findViewById(R.id.check_img);

                viewHolder.progressBar = (ProgressBar) view.findViewById(R.id.progress);
                viewHolder.check_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // undo the box's own toggle: only a tap on the photo changes the selection
                        viewHolder.check_img.setChecked(!viewHolder.check_img.isChecked());
                    }
                });
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // A reused cell is bound to this position: its check box and listeners follow it.
            viewHolder.check_img.setChecked(lock_array.contains(imageUrls.get(position)));
            // The listener is rebound on every bind, so its closure refers to the position the
            // recycled cell now shows.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The box state mirrors whether the URL is in lock_array, so an unchecked box
                    // means add and a checked box means remove. The lock button is shown on the
                    // first add and stays visible afterwards.
                    if (!viewHolder.check_img.isChecked()) {
                        viewHolder.check_img.setChecked(true);
                        lock_btn.setVisibility(View.VISIBLE);
                        lock_array.add(imageUrls.get(position));
                    } else {
                        viewHolder.check_img.setChecked(false);
                        lock_array.remove(imageUrls.get(position));
                    }
                }
            });

          // The listeners drive the cell's progress bar: they show it at 0 when loading starts and
          // hide it on success or failure.
          imageLoader.displayImage(imageUrls.get(position), viewHolder.imageView, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    viewHolder.progressBar.setProgress(0);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    viewHolder.progressBar.setVisibility(View.GONE);
                }
            }, new ImageLoadingProgressListener() {
                @Override
                public void onProgressUpdate(String imageUri, View view, int current, int total) {
                    // Converts bytes to a percentage: 512 of 2048 gives 25.
                    viewHolder.progressBar.setProgress(Math.round(100.0f * current / total));
                }
            });
            // Forces the square size computed above onto the image.
            viewHolder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(width,height));
            return view;
        }
        /**
         * Caches the cell's child views so that findViewById runs only when a cell is inflated.
         */
        class ViewHolder{
            ImageView imageView;
            ProgressBar progressBar;
            CheckBox check_img;
        }
    }
}
