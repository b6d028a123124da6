/*
 * Shows the videos kept encrypted in the EncryptFilemp4 folder on external storage as a grid of
 * playable copies. onCreate sets up the key and the image loader and collects the encrypted paths.
 * Each resume starts BackgroundWork, which decrypts every one of them into the myresult folder on
 * a worker thread and then fills the grid from that folder. onPause deletes the copies in myresult
 * again, so they are removed whenever the screen is left. Tapping a cell takes a frame of that
 * video as a bitmap, hands it to Will_Soft_SaveImage through static fields and closes this screen.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_Hide_GridAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Will_Soft_Hide_Video extends Activity {
    /**
     * Selects which branch of BackgroundWork runs; decrypt() is the one place in this class that
     * starts the task, with DECRYPT_TYPE.
     */
    private static final int ENCRYPT_TYPE = 0;
    private static final int DECRYPT_TYPE = 2;
    /**
     * Holds whichever folder listing was taken last; getList and getFromSdcard both overwrite it.
     */
    File[] listFile;
    private String file_path;
    private String file_name;
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Refilled by getList with the paths in myresult; getList returns this very instance, so list2
     * ends up sharing it.
     */
    ArrayList<String> decrypt_list = new ArrayList<String>();
    /**
     * Never cleared, so each getFromSdcard call appends to what is already here; onCreate calls it
     * once per activity.
     */
    ArrayList<String> sdcardList = new ArrayList<String>();

    /**
     * Static so the tapped frame outlives this activity, which finishes right after setting it.
     */
    public static Bitmap bmp;
    Will_Soft_Hide_GridAdapter adapter2;
    GridView imagegrid;
    /**
     * Paths of the decrypted copies in grid order; the click handler indexes it by grid position,
     * so it must match the adapter's list.
     */
    ArrayList<String> list2 = new ArrayList<String>();
    ImageButton back;
    ProgressDialog progressDialog;

    /**
     * Holder for the key that initializekey sets and every BackgroundWork reads when it builds its
     * encrypter.
     */
    public static class mykey {
        public mykey() {
        }

        public static SecretKey secretkey;

    }

    static SecretKey yourKey = null;

    /**
     * The bytes of this string become the raw key material in initializekey.
     */
    private static String permkey = "[S@50607";
    private static byte[] encodedkey = null;
    public static ImageLoader imgLoader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_hide_layout);
        // Must run before onResume, which starts the decryption that reads mykey.secretkey; the
        // loader must also be ready before onPostExecute hands it to the grid adapter.
        initializekey();
        initImageLoader();
        // the hidden files, decrypted into the temporary folder on each resume
        list = getFromSdcard();
        back = (ImageButton) findViewById(R.id.backbtn);

        imagegrid = (GridView) findViewById(R.id.image_grid);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(getApplicationContext(), Will_Soft_SaveImage.class);

                // The adapter is built over list2, the same list the grid shows, so
                // getItem(position) gives the path of the tapped video.
                Will_Soft_CustomAdapter c = new Will_Soft_CustomAdapter(getApplicationContext(),
                        list2);

                // a video is no image: the image screen (Will_Soft_HideActivity.bmp) gets a frame
                // of it, as the grid shows; with no frame there is nothing to show
                bmp = ThumbnailUtils.createVideoThumbnail(c.getItem(position), MediaStore.Video.Thumbnails.MINI_KIND);
                if (bmp == null) {
                    return;
                }
                // Copies the frame into a mutable ARGB_8888 bitmap, whatever config the thumbnail
                // came in.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                Will_Soft_HideActivity.bmp = bmp;


                startActivity(i);
                // Finishing still runs onPause, so the decrypted copies are deleted as this screen
                // leaves.
                finish();

            }
        });
    }

    /**
     * Configures the shared singleton loader to cache in memory and on disc and to clear each view
     * before loading into it; the same instance is passed to the grid adapter.
     */
    private void initImageLoader() {

        imgLoader = ImageLoader.getInstance();
        DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(displayOptions).build();
        imgLoader.init(config);

    }

    /**
     * Lists myresult in reverse of listFiles order; if the folder is missing the list comes back
     * empty. Callers get the shared decrypt_list, so onPostExecute's in-place reverse changes it
     * too.
     */
    public ArrayList<String> getList() {
        decrypt_list.clear();

        File file = new File(
                Environment.getExternalStorageDirectory(), "myresult");

        if (file.isDirectory()) {

            listFile = file.listFiles();

            for (int i = listFile.length - 1; i >= 0; i--) {

                decrypt_list.add(listFile[i].getAbsolutePath());
            }

        }

        return decrypt_list;

    }

    /**
     * Returns 0 on success and -1 otherwise. A writable file is deleted and gives 0. A readable
     * directory has its files deleted and its subdirectories cleared by recursion, then is deleted
     * itself; for example, a folder holding only a.mp4 loses a.mp4, then the folder goes, and the
     * result is 0. Anything missing or unreadable gives -1.
     */
    public static int deleteTarget(String deleteTarget) {
        int result;
        File delete_f = new File(deleteTarget);

        if (delete_f.exists() && delete_f.isFile() && delete_f.canWrite()) {

            delete_f.delete();
            result = 0;
        } else if (delete_f.exists() && delete_f.isDirectory()
                && delete_f.canRead()) {

            String[] file_list = delete_f.list();

            if (file_list != null && file_list.length == 0) {

                delete_f.delete();

                return 0;
            } else if (file_list != null && file_list.length > 0) {

                for (int i = 0; i < file_list.length; i++) {

                    File temp_f = new File(delete_f.getAbsolutePath() + "/"
                            + file_list[i]);

                    if (temp_f.isDirectory()) {

                        deleteTarget(temp_f.getAbsolutePath());

                    } else if (temp_f.isFile()) {

                        temp_f.delete();
                    }
                }
            }

            if (delete_f.exists()) {

                if (delete_f.delete()) {

                    result = 0;
                } else {

                    result = -1;
                }
            } else {
                result = -1;
            }
        } else {

            result = -1;
        }

        return result;
    }

    /**
     * Appends the absolute path of every entry in EncryptFilemp4, subfolders included, in reverse
     * listing order; a missing folder adds nothing.
     */
    public ArrayList<String> getFromSdcard() {
        File file = new File(
                Environment.getExternalStorageDirectory(), "EncryptFilemp4");

        if (file.isDirectory()) {

            listFile = file.listFiles();

            for (int i = listFile.length - 1; i >= 0; i--) {

                sdcardList.add(listFile[i].getAbsolutePath());
            }

        }
        return sdcardList;

    }

    ///////////////////////////
    //file encrytion code start
    ///////////////////////////
    private void initializekey() {
        // The string is turned into bytes with the platform default charset, and all of them are
        // wrapped as a DES key spec.
        encodedkey = permkey.getBytes();
        mykey.secretkey = new SecretKeySpec(encodedkey, 0, encodedkey.length, "DES");
    }

    /**
     * ****** get File Extension *********
     */
    public String getFileExtension(String filepath) {
        File file = new File(filepath);
        String filename = file.getName();

        String ext = "";
        try {
            ext = filename.substring(filename.lastIndexOf("."),
                    filename.length());
        } catch (IndexOutOfBoundsException e) {
            ext = "";
        }

        return ext;
    }

    /**
     * One task handles the whole list: the decrypt branch loops over list itself, so it doesn't
     * read the two params. With an empty list nothing starts and the grid keeps no adapter.
     */
    public void decrypt() {

        if (list.size() != 0) {
            new BackgroundWork(DECRYPT_TYPE).execute("lock"
                    + System.currentTimeMillis(), list.get(0));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause deletes the decrypted copies, so each return decrypts them again, unless a
        // conversion is still under way
        if (progressDialog == null || !progressDialog.isShowing()) {
            decrypt();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each decrypted copy is deleted, then its path is scanned so the media index is updated
        // for the file that is gone.
        list2 = getList();
        for (int i = 0; i < list2.size(); i++) {

            deleteTarget(list2.get(i));
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{list2.get(i)}, new String[]{"image/jpeg"},
                    null);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // super.onBackPressed has already finished this activity; the start screen is then opened.
        Intent goback = new Intent(Will_Soft_Hide_Video.this, Will_Soft_StartActivity.class);
        startActivity(goback);
    }

    /**
     * Runs one conversion: onPreExecute and onPostExecute run on the UI thread and doInBackground
     * on a worker thread. It writes the outer file_name and file_path fields and stores the dialog
     * in the outer field that onResume checks.
     */
    private class BackgroundWork extends AsyncTask<String, Void, ArrayList<String>> {

        private int type;

        private BackgroundWork(int type) {
            super();
            this.type = type;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPreExecute()
         */
        @Override
        protected void onPreExecute() {

            Context mContext = Will_Soft_Hide_Video.this;

            switch (type) {
                case ENCRYPT_TYPE:
                    break;
                case DECRYPT_TYPE:

                    // Indeterminate and not cancelable, so the dialog stays up until onPostExecute
                    // dismisses it. While it shows, onResume won't start a second task.
                    progressDialog = ProgressDialog.show(mContext,
                            "Please wait",
                            "Converting file...", true, false);
                    break;
                default:
                    break;
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            String newFolder = "myresult";
            String extStorageDirectory = Environment.getExternalStorageDirectory()
                    .toString();
            File currentdir = new File(extStorageDirectory + "/" + newFolder);
            // Creates myresult if it is missing; if it already exists mkdir just returns false and
            // the work goes on.
            currentdir.mkdir();
            // Starts at 1. The encrypt branch deletes the source once it is written. The decrypt
            // branch deletes only at -1, which this value never reaches, so the encrypted
            // originals are kept.
            int deleteCheck = 1;
            switch (type) {
                case ENCRYPT_TYPE:
                    file_name = params[0];
                    file_path = params[1];
                    // Strips a URI prefix such as "file:/sdcard/a.mp4" down to "/sdcard/a.mp4".
                    file_path = file_path.replaceAll("file:", "");

                    File file = new File(file_path);
                    Will_Soft_Filemanager_DesEncrypter encrypter = new Will_Soft_Filemanager_DesEncrypter(mykey.secretkey);

                    try {
                        encrypter.encrypt(new FileInputStream(file.getAbsoluteFile()),
                                new FileOutputStream(
                                        currentdir.getAbsolutePath()
                                                + "/"
                                                + file_name
                                                + getFileExtension(file
                                                .getAbsolutePath())));

                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    if (deleteCheck == 1) {

                        deleteTarget(file.getAbsolutePath());
                        MediaScannerConnection.scanFile(getApplicationContext(),
                                new String[]{file.getAbsolutePath()},
                                new String[]{"image/jpeg"}, null);
                    }

                    break;
                case DECRYPT_TYPE:

                    for (int i = 0; i < list.size(); i++) {
                        // Adding i keeps names apart within one pass even if the clock doesn't
                        // tick: at 1000 ms, three files become lock1000, lock1001 and lock1002,
                        // each keeping its source extension.
                        file_name = "lock"
                                + (System.currentTimeMillis() + i);
                        file_path = list.get(i);

                        File file1 = new File(file_path);
                        Will_Soft_Filemanager_DesEncrypter encrypter1 = new Will_Soft_Filemanager_DesEncrypter(mykey.secretkey);

                        try {
                            encrypter1.decrypt(new FileInputStream(file1.getAbsoluteFile()),
                                    new FileOutputStream(currentdir
                                            + "/"
                                            + file_name
                                            + getFileExtension(file1
                                            .getAbsolutePath())));
                        } catch (IOException e) {
                            // A failed file is only logged; the loop goes on with the next one.
                            e.printStackTrace();
                        }

                        if (deleteCheck == -1) {

                            deleteTarget(file1.getAbsolutePath());
                            MediaScannerConnection.scanFile(getApplicationContext(),
                                    new String[]{file1.getAbsolutePath()},
                                    new String[]{"image/jpeg"}, null);
                            deleteCheck = 0;
                        }

                    }
                    break;
                default:
                    break;
            }
            // onPostExecute rereads myresult itself rather than using this return value.
            return null;
        }

        /*
         * (non-Javadoc)
         *
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(ArrayList<String> file) {
            switch (type) {
                case ENCRYPT_TYPE:

                    int encrypt_success = 0;

                    if (encrypt_success == -1) {
                        Toast.makeText(Will_Soft_Hide_Video.this, "coudn't encrypt !",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Will_Soft_Hide_Video.this,
                                "Encrytion successfull !", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();

                    break;
                case DECRYPT_TYPE:
                    int decrypt_success = 0;
                    if (decrypt_success == -1) {
                        Toast.makeText(Will_Soft_Hide_Video.this, "coudn't decrypt !",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(Will_Soft_Hide_Video.this, "Convert successfull !",
                                Toast.LENGTH_SHORT).show();
                        list2 = getList();
                        // Reversing undoes getList's reversed order, so the grid shows myresult in
                        // listFiles order; list2 then backs both the grid and the click handler.
                        Collections.reverse(list2);
                        adapter2 = new Will_Soft_Hide_GridAdapter(Will_Soft_Hide_Video.this,
                                list2, imgLoader);

                        imagegrid.setAdapter(adapter2);
                    }
                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }

        }
    }


}
