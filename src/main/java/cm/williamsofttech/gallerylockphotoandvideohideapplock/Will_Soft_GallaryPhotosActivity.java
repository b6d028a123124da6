/*
 * Shows an album's images in a grid, lets the user select some, and hides the selected ones by
 * DES-encrypting each into a .txt file in the EncryptFilemp4 folder on external storage, then
 * deleting the original. onCreate derives the key, sets up the image loader and clears the static
 * selection list Will_Soft_GridAdapter.lock_array, which the lock button and BackgroundWork both
 * read. Pressing lock runs BackgroundWork off the main thread. Its onPreExecute shows a blocking
 * dialog, doInBackground encrypts and deletes the files one at a time, and onPostExecute reports
 * the result and returns to the album list.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_GridAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Will_Soft_GallaryPhotosActivity extends Activity
{
    String albumName;
    GridView GridViewPhoto;
    ImageView imageViewBack;
    TextView textViewTitle;
    Will_Soft_GridAdapter adapter2;
    private static final int ENCRYPT_TYPE = 0;
    private static final int DECRYPT_TYPE = 2;
    ProgressDialog progressDialog;
    /**
     * Public static and replaced by initImageLoader on every onCreate, so it holds the loader set
     * up by the most recently created instance.
     */
    public static ImageLoader imgLoader = null;
    /**
     * Public static and reassigned in each onCreate, so it points at the button of the latest
     * instance.
     */
    public static ImageButton lock_btn;
    /**
     * Working fields that BackgroundWork writes on its worker thread for each file, so after a run
     * they hold only the last file's name and path.
     */
    private String file_name;
    private String file_path;

    static SecretKey yourKey = null;
    /**
     * initializekey turns the bytes of this string into the DES key. Changing it leaves files
     * already encrypted under the old key unreadable with the new one.
     */
    private static String permkey = "[S@50607";
    private static byte[] encodedkey = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Both window calls must come before setContentView, because requesting a window feature
        // after content has been added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.will_soft_activity_gallary_photos);

        // The key must be in place before the lock button can start a task, since BackgroundWork
        // reads it from Will_Soft_PhotoSelectActivity.mykey.
        initializekey();
        initImageLoader();

        //get intent parameter
        Bundle bundle = getIntent().getExtras();
        // getExtras returns null when the intent carries no extras, so this activity must be
        // started with a bundle. The key AlubumName must match the sender's spelling exactly.
        albumName = bundle.getString("AlubumName");

        //initialize Id
        GridViewPhoto = (GridView) findViewById(R.id.GridViewPhoto);

        textViewTitle = (TextView) findViewById(R.id.textViewTitle);
        imageViewBack = (ImageView) findViewById(R.id.imageViewBack);

        lock_btn = (ImageButton) findViewById(R.id.lock_btn);
        GridViewPhoto.setSelector(new ColorDrawable(Color.TRANSPARENT));

        // Emptying the static selection stops images picked on an earlier visit from being
        // encrypted again by this screen's lock button.
        Will_Soft_GridAdapter.lock_array.clear();


        adapter2 = new Will_Soft_GridAdapter(Will_Soft_GallaryPhotosActivity.this, Will_Soft_FileUtils.cursorData, imgLoader);
        GridViewPhoto.setAdapter(adapter2);

        imageViewBack.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        lock_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

                // An empty selection only shows a toast. encrypt is reached only with at least one
                // path, which it needs because it reads element 0.
                if (Will_Soft_GridAdapter.lock_array.size() == 0)
                {
                    Toast.makeText(Will_Soft_GallaryPhotosActivity.this, "pleas select image first", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    encrypt();
                }
            }
        });
    }

    /**
     * Sets up the library's singleton loader with memory and disk caching. resetViewBeforeLoading
     * clears a reused grid cell before its new image arrives, which avoids briefly showing the
     * previous picture.
     */
    private void initImageLoader()
    {
        imgLoader = ImageLoader.getInstance();
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(Will_Soft_GallaryPhotosActivity.this).
                defaultDisplayImageOptions(displayOptions).build();
        imgLoader.init(config);
    }

    /**
     * Starts one task for the whole selection. The encrypt branch walks lock_array itself rather
     * than reading the name and first path passed here.
     */
    public void encrypt()
    {
        new BackgroundWork(ENCRYPT_TYPE).execute("lock" + System.currentTimeMillis(), Will_Soft_GridAdapter.lock_array.get(0));
    }

    /**
     * Builds a DES key from the bytes of permkey in the platform default charset. It stores the
     * key in Will_Soft_PhotoSelectActivity.mykey, which is the holder BackgroundWork reads, not
     * this class's own mykey.
     */
    private void initializekey()
    {
        encodedkey = permkey.getBytes();
        Will_Soft_PhotoSelectActivity.mykey.secretkey = new SecretKeySpec(encodedkey, 0, encodedkey.length, "DES");
    }

    //get fileextension retuen string extension
    public String getFileExtension(String filepath)
    {
        String ext, filename;
        File f1;

        f1 = new File(filepath);

        filename = f1.getName();
        ext = "";
        try
        {
            // Takes the name from its last dot onward, so photo.tar.jpg gives .jpg. With no dot,
            // lastIndexOf returns -1, substring throws, and the catch leaves ext empty.
            ext = filename.substring(filename.lastIndexOf("."), filename.length());
        }
        catch (IndexOutOfBoundsException e)
        {}

        return ext;
    }

    //delete file or directory
    public static int deleteTarget(String path)
    {

        // Deletes a writable file, or a readable directory together with everything under it. It
        // returns -1 when the path is missing, unreadable or unwritable, or when the directory
        // survives. The file branch returns 0 whatever delete reports.
        File target = new File(path);
        int returnValue = 0;
        if (target.exists() && target.isFile() && target.canWrite())
        {
            target.delete();
        }
        else if (target.exists() && target.isDirectory() && target.canRead())
        {
            String[] file_list = target.list();

            // An empty directory is removed at once, and 0 is returned regardless of delete's
            // result.
            if (file_list != null && file_list.length == 0)
            {
                target.delete();
                return returnValue;
            }
            else if (file_list != null && file_list.length > 0)
            {
                for (int i = 0; i < file_list.length; i++)
                {
                    File temp_f = new File(target.getAbsolutePath() + "/" + file_list[i]);
                    // Subdirectories are emptied by recursion, because File.delete removes only
                    // empty directories and the final delete below needs every child gone.
                    if (temp_f.isDirectory())
                    {
                        deleteTarget(temp_f.getAbsolutePath());
                    }
                    else if (temp_f.isFile())
                    {
                        temp_f.delete();
                    }
                }
            }
            // exists() is checked first, so a directory that vanished during the loop also ends
            // with -1.
            if (target.exists() && target.delete())
            {}
            else
            {
                returnValue = -1;
            }

        }
        else
        {
            returnValue = -1;
        }

        return returnValue;
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // super has already finished this activity. A fresh album list is then started, so back
        // lands on the list whichever screen opened this one.
        Intent goback = new Intent(Will_Soft_GallaryPhotosActivity.this, Will_Soft_GallaryListActivity.class);
        startActivity(goback);
    }

    /**
     * Static key holder that this class never writes; initializekey fills
     * Will_Soft_PhotoSelectActivity.mykey instead.
     */
    public static class mykey
    {
        public static SecretKey secretkey;
    }

    //progress dialog and run backgroud the job 0-encrypt , 2-decrypt
    private class BackgroundWork extends AsyncTask<String, Void, ArrayList<String>>
    {
        /**
         * Chooses the branch in every callback: ENCRYPT_TYPE (0) or DECRYPT_TYPE (2).
         */
        private int type;
        /**
         * Starts at 0 and becomes -1 once any file fails, staying there for the rest of the run.
         * onPostExecute reads it on the main thread after doInBackground has finished.
         */
        private int encrypt_success = 0;

        private BackgroundWork(int type)
        {
            this.type = type;
        }

        @Override
        protected void onPreExecute()
        {
            Context mContext = Will_Soft_GallaryPhotosActivity.this;
            switch (type)
            {
                case ENCRYPT_TYPE:
                    // Indeterminate and not cancelable, so the user cannot close it while
                    // originals are being deleted. onPostExecute dismisses it.
                    progressDialog = ProgressDialog.show(mContext, "Please wait", "Converting file...", true, false);
                    break;
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... params)
        {
            String newFolder = "EncryptFilemp4";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File currentdir = new File(extStorageDirectory + "/" + newFolder);
            // mkdir's result is ignored. It returns false when the folder already exists, and if
            // the folder really is missing, opening the output stream below throws
            // FileNotFoundException, an IOException.
            currentdir.mkdir();
            int deleteCheck;
            File file;
            switch (type)
            {
                case ENCRYPT_TYPE:
                    deleteCheck = 1;
                    for (int i = 0; i < Will_Soft_GridAdapter.lock_array.size(); i++)
                    {
                        // The name is the current time plus i, so names strictly increase within a
                        // run even when files finish in the same millisecond. For example, files 0
                        // and 1 at time 1000 become lock1000 and lock1001.
                        file_name = "lock" + (System.currentTimeMillis() + i);
                        file_path = Will_Soft_GridAdapter.lock_array.get(i);
                        file_path = file_path.replaceAll("file:", "");
                        file = new File(file_path);

                        // A new encrypter is made per file, each built on the same static key.
                        Will_Soft_Filemanager_DesEncrypter encrypter = new Will_Soft_Filemanager_DesEncrypter(Will_Soft_PhotoSelectActivity.mykey.secretkey);

                        try
                        {
                            // The encrypted copy is written to EncryptFilemp4 as lock<number>.txt,
                            // so the original extension does not appear in its name.
                            encrypter.encrypt(new FileInputStream(file.getAbsoluteFile()), new FileOutputStream(currentdir.getAbsolutePath() + "/" + file_name + ".txt"));
                            // Resetting the flag on each success means a failure affects only its
                            // own file. With three files where the second fails, the first and
                            // third originals are deleted, the second stays, and encrypt_success
                            // ends at -1.
                            deleteCheck = 1;
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            // not hidden: the video stays, and the user is told
                            deleteCheck = encrypt_success = -1;
                        }

                        if (deleteCheck == 1)
                        {

                            // The original is deleted only after its encryption finished without
                            // an IOException. The media scanner is then told about the now-missing
                            // path so the gallery drops the entry.
                            deleteTarget(file.getAbsolutePath());
                            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);

                        }

                    }
                    break;
                case DECRYPT_TYPE:
                    deleteCheck = 1;
                    file_name = params[0];
                    file_path = params[1];
                    file = new File(file_path);
                    Will_Soft_Filemanager_DesEncrypter decrypter = new Will_Soft_Filemanager_DesEncrypter(Will_Soft_PhotoSelectActivity.mykey.secretkey);

                    try
                    {
                        decrypter.decrypt(new FileInputStream(file.getAbsoluteFile()), new FileOutputStream(currentdir + "/" + file_name + getFileExtension(file.getAbsolutePath())));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    if (deleteCheck == -1)
                    {
                        deleteTarget(file.getAbsolutePath());
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);

                    }

                    break;
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> file)
        {

            int success;
            switch (type)
            {
                case ENCRYPT_TYPE:
                    success = encrypt_success;
                    // A single failed file is enough to give the failure toast and keep the user
                    // on this screen. Only a run with no failures opens the album list.
                    if (success == -1)
                    {
                        Toast.makeText(Will_Soft_GallaryPhotosActivity.this, "coudn't encrypt !", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Intent i = new Intent(Will_Soft_GallaryPhotosActivity.this, Will_Soft_GallaryListActivity.class);

                        Toast.makeText(Will_Soft_GallaryPhotosActivity.this, "Video hide successfull !", Toast.LENGTH_SHORT).show();
                        startActivity(i);
                    }
                    // Dismissed on both paths, because the dialog cannot be cancelled by the user.
                    progressDialog.dismiss();

                    break;
                case DECRYPT_TYPE:
                    success = 0;
                    if (success == -1)
                    {
                        Toast.makeText(Will_Soft_GallaryPhotosActivity.this, "coudn't decrypt !", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(Will_Soft_GallaryPhotosActivity.this, "Decryption successfull !", Toast.LENGTH_SHORT).show();

                    }
                    progressDialog.dismiss();

                    break;
            }

        }

    }

}
