/*
 * Lists the DES-encrypted files in the EncryptFile folder on external storage, decrypts them into
 * temporary copies in myresult while the screen is visible, and shows those copies in a grid.
 * onCreate derives the key and collects the encrypted paths into list. onResume starts
 * BackgroundWork, which decrypts every entry of list in doInBackground, then fills list2 from
 * myresult and sets the grid adapter in onPostExecute. onPause deletes every file in myresult, so
 * decrypted copies exist only between resume and pause. Tapping a cell decodes that copy into the
 * static bmp and hands over to Will_Soft_SaveImage.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class Will_Soft_HideActivity extends Activity
{

    GridView imagegrid;
    /**
     * getList clears and returns this same object, so list2 refers to it after each call, and
     * Collections.reverse in onPostExecute reorders it in place.
     */
    ArrayList<String> decrypt_list = new ArrayList<String>();
    /**
     * Working array overwritten by both getFromSdcard and getList.
     */
    File[] listFile;
    /**
     * Paths of the encrypted files found in EncryptFile, which the decrypt loop reads.
     */
    ArrayList<String> list = new ArrayList<String>();
    /**
     * Paths of the decrypted copies in the order shown in the grid. The click handler maps grid
     * positions through it.
     */
    ArrayList<String> list2 = new ArrayList<String>();

    /**
     * Appended to by getFromSdcard without clearing, and onCreate calls that method once per
     * instance.
     */
    ArrayList<String> encryptedList = new ArrayList<String>();

    private String file_name;
    private String file_path;


    private static final int ENCRYPT_TYPE = 0;
    private static final int DECRYPT_TYPE = 2;
    /**
     * Public static handoff for the tapped image, set just before Will_Soft_SaveImage is started.
     */
    public static Bitmap bmp;
    ImageButton back;
    ProgressDialog progressDialog;

    static SecretKey yourKey = null;
    /**
     * The DES key is derived from this string's bytes, so changing it leaves existing encrypted
     * files unreadable.
     */
    private static String permkey = "[S@50607";
    private static byte[] encodedkey = null;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_hide_layout);
        // The key must exist before onResume, where decryption first starts.
        initializekey();


        list = getFromSdcard();

        back = (ImageButton) findViewById(R.id.backbtn);

        imagegrid = (GridView) findViewById(R.id.image_grid);

        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        imagegrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {

                Intent i1 = new Intent(getApplicationContext(), Will_Soft_SaveImage.class);
                // A temporary adapter over list2 is built only to turn the grid position into a
                // path. list2 must therefore stay in the same order as the adapter on the grid.
                Will_Soft_CustomAdapter show_adapter = new Will_Soft_CustomAdapter(getApplicationContext(), list2);
                String path = show_adapter.getItem(i);
                bmp = BitmapFactory.decodeFile(path);
                // decodeFile returns an immutable bitmap; copy gives a mutable ARGB_8888 version.
                bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                startActivity(i1);
                // Finishing triggers onPause, which deletes the decrypted copies, so from here on
                // the image exists only in bmp.
                finish();
            }
        });
    }

    public ArrayList<String> getList()
    {
        decrypt_list.clear();
        // Lists myresult from the last listFiles element to the first, so [a, b, c] gives [c, b,
        // a]. A missing folder gives an empty list.
        File f = new File(Environment.getExternalStorageDirectory(), "myresult");
        if (f.isDirectory())
        {
            listFile = f.listFiles();
            for (int i = listFile.length - 1; i >= 0; i--)
            {
                decrypt_list.add(listFile[i].getAbsolutePath());
            }
        }
        return decrypt_list;
    }

    //delete file or directory
    public static int deleteTarget(String path)
    {

        // Removes a writable file, or a readable directory by deleting its contents recursively
        // and then itself. It returns -1 for a missing or inaccessible path, or when the directory
        // cannot be removed; nested results are not checked.
        File target = new File(path);
        int returnValue = 0;
        if (target.exists() && target.isFile() && target.canWrite())
        {
            target.delete();
        }
        else if (target.exists() && target.isDirectory() && target.canRead())
        {
            String[] file_list = target.list();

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

    //get list from sdcard
    public ArrayList<String> getFromSdcard()
    {
        // Uses the same reversed order as getList, but appends to encryptedList, so a second call
        // would list every file twice.
        File f = new File(Environment.getExternalStorageDirectory(), "EncryptFile");
        if (f.isDirectory())
        {
            listFile = f.listFiles();
            for (int i = listFile.length - 1; i >= 0; i--)
            {
                encryptedList.add(listFile[i].getAbsolutePath());
            }

        }

        return encryptedList;
    }

    private void initializekey()
    {
        encodedkey = permkey.getBytes();
        // Here the key is stored in this class's own mykey, which both BackgroundWork branches
        // read.
        mykey.secretkey = new SecretKeySpec(encodedkey, 0, encodedkey.length, "DES");
    }

    //find extension
    public String getFileExtension(String filepath)
    {
        String ext, filename;
        File f1;

        f1 = new File(filepath);

        filename = f1.getName();
        ext = "";
        try
        {
            // For example, photo.png gives .png, and that extension is reused for the decrypted
            // copy. A name with no dot gives the empty string through the caught exception.
            ext = filename.substring(filename.lastIndexOf("."), filename.length());
        }
        catch (IndexOutOfBoundsException e)
        {}

        return ext;
    }

    //Decrypt function here
    public void decrypt()
    {
        // When EncryptFile had no entries this does nothing and no dialog appears. Otherwise one
        // task decrypts the whole of list, since the decrypt branch does not read the two
        // parameters.
        if (list.size() != 0)
        {
            new BackgroundWork(DECRYPT_TYPE).execute("lock" + System.currentTimeMillis(), list.get(0));
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // onPause deletes the decrypted copies, so each return decrypts them again, unless a
        // conversion is still under way
        if (progressDialog == null || !progressDialog.isShowing())
        {
            decrypt();
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Re-reads myresult before deleting, so every file there is removed, including copies not
        // yet shown in the grid, and each path is rescanned so the media store forgets it.
        list2 = getList();
        for (int i = 0; i < list2.size(); i++)
        {
            deleteTarget(list2.get(i));
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{list2.get(i)}, new String[]{"image/jpeg"}, null);
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        // super has already finished this activity, and the start screen is then opened as a new
        // activity.
        Intent goback = new Intent(Will_Soft_HideActivity.this, Will_Soft_StartActivity.class);
        startActivity(goback);
    }

    public static class mykey
    {
        /**
         * Static key holder written by initializekey and read by BackgroundWork.
         */
        public static SecretKey secretkey;
    }

    //progress dialog and run backgroud the job 0-encrypt , 2-decrypt
    private class BackgroundWork extends AsyncTask<String, Void, ArrayList<String>>
    {
        /**
         * Chooses the branch in every callback: ENCRYPT_TYPE (0) or DECRYPT_TYPE (2).
         */
        private int type;

        private BackgroundWork(int type)
        {
            this.type = type;
        }

        @Override
        protected void onPreExecute()
        {
            Context mContext = Will_Soft_HideActivity.this;
            switch (type)
            {
                case DECRYPT_TYPE:
                    // Only decryption shows this dialog, and onResume checks isShowing on it so a
                    // second task is not started while it is up.
                    progressDialog = ProgressDialog.show(mContext, "Please wait", "Converting file...", true, false);
                    break;
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... params)
        {
            // Decrypted copies go to myresult, the folder that getList and onPause read.
            String newFolder = "myresult";
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File currentdir = new File(extStorageDirectory + "/" + newFolder);
            // mkdir returns false when the folder already exists, which is normal after the first
            // run, so its result is not used.
            currentdir.mkdir();
            int deleteCheck;
            File file;
            switch (type)
            {
                case ENCRYPT_TYPE:

                    file_name = params[0];
                    file_path = params[1];
                    file_path = file_path.replaceAll("file:", "");
                    file = new File(file_path);
                    deleteCheck = 1;
                    Will_Soft_Filemanager_DesEncrypter encrypter = new Will_Soft_Filemanager_DesEncrypter(mykey.secretkey);

                    try
                    {
                        encrypter.encrypt(new FileInputStream(file.getAbsoluteFile()), new FileOutputStream(currentdir.getAbsolutePath() + "/" + file_name + getFileExtension(file.getAbsolutePath())));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }

                    if (deleteCheck == 1)
                    {

                        deleteTarget(file.getAbsolutePath());
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);

                    }
                    break;
                case DECRYPT_TYPE:
                    deleteCheck = 1;
                    for (int i = 0; i < list.size(); i++)
                    {
                        // The time plus i gives names that strictly increase within a run, for
                        // example lock5000 and lock5001 for two files in the same millisecond.
                        file_name = "lock" + (System.currentTimeMillis() + i);
                        file_path = list.get(i);
                        file = new File(file_path);
                        Will_Soft_Filemanager_DesEncrypter decrypter = new Will_Soft_Filemanager_DesEncrypter(mykey.secretkey);

                        try
                        {
                            // Each copy keeps the encrypted file's extension, so x.png becomes
                            // myresult/lock5000.png. A failed file is only logged, and the loop
                            // moves on to the next one.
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
                            deleteCheck = 0;
                        }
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
                    success = 0;
                    if (success == -1)
                    {
                        Toast.makeText(Will_Soft_HideActivity.this, "coudn't encrypt !", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(Will_Soft_HideActivity.this, "Encrytion successfull !", Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();

                    break;
                case DECRYPT_TYPE:
                    success = 0;
                    if (success == -1)
                    {
                        Toast.makeText(Will_Soft_HideActivity.this, "coudn't decrypt !", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(Will_Soft_HideActivity.this, "Convert successfull !", Toast.LENGTH_SHORT).show();
                        // list2 is reloaded from myresult and reversed back to listFiles order,
                        // and a new adapter is set on it. The click handler later maps positions
                        // through this same list2.
                        list2 = getList();
                        Collections.reverse(list2);
                        Will_Soft_CustomAdapter obj_adapter2 = new Will_Soft_CustomAdapter(Will_Soft_HideActivity.this, list2);
                        imagegrid.setAdapter(obj_adapter2);
                    }
                    // Dismissed after the grid is set, so the dialog covers the whole conversion.
                    progressDialog.dismiss();

                    break;
            }

        }

    }


}
