/*
 * Shows a grid of video files given as path strings; each cell draws a frame decoded from its file
 * and has a button that saves a copy. The constructor reads the app name and makes a folder with
 * that name under external storage. getView then wires each button to copyAssets, which streams
 * the source file into that folder under a time-based name by way of copyFile. A copy failure is
 * reported by a toast in copyAssets and rethrown, and the click handler catches it so the grid
 * keeps running.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Will_Soft_Hide_GridAdapter extends BaseAdapter {
    ArrayList<String> arrayList;
    Context context;
    LayoutInflater inflater = null;
    public static ArrayList<String> lock_array = new ArrayList<String>();
    public static String[] thumbColumns = {MediaStore.MediaColumns.DATA};
    public static String[] mediaColumns = {MediaStore.Video.Media._ID};
    final int THUMBSIZE = 128;
    ImageLoader imageLoader;
    String projection[] = {MediaStore.Video.Media._ID};

    String applicationName;
    private static String FOLDER_NAME = "";
    private File mGalleryFolder;
    public Will_Soft_Hide_GridAdapter(Context activity, ArrayList<String> urlist, ImageLoader imageLoader) {
        context = activity;
        this.arrayList = urlist;
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The app name is used as the folder name, both for creating the folder and for the copy
        // target path.
        applicationName = context.getResources().getString(R.string.app_name);
        FOLDER_NAME = applicationName;
        // Creates the folder at construction, before any cell's button can be tapped.
        mGalleryFolder = createFolders();
    }


    public int getCount() {
        return arrayList.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        final Holder holder = new Holder();
        // Inflates a new cell on each call, so every button's listener holds only its own
        // position.
        vi = inflater.inflate(R.layout.will_soft_gridtem2, null);

        holder.imageViewCategory = (ImageView) vi.findViewById(R.id.imageViewCategory);
        holder.linearlayout=(LinearLayout)vi.findViewById(R.id.linearlayout);
        holder.check_img = (ImageButton) vi.findViewById(R.id.imp_btn);

        // The frame is decoded synchronously on every getView call, on the calling thread; a file
        // with no frame to take gets no image.
        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(arrayList.get(position), MediaStore.Video.Thumbnails.MINI_KIND);
        if (thumb != null) {
            Matrix matrix = new Matrix();
            // An identity Matrix with filtering produces a copy of the same size; for example, a
            // 512x384 frame stays 512x384.
            Bitmap bmThumbnail = Bitmap.createBitmap(thumb, 0, 0, thumb.getWidth(), thumb.getHeight(), matrix, true);
            holder.imageViewCategory.setImageBitmap(bmThumbnail);
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();

        // Tapping copies this cell's file. The success toast appears only if copyAssets returns
        // without throwing. On failure, the stack trace is printed after copyAssets has already
        // shown its own toast.
        holder.check_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    copyAssets(arrayList.get(position));
                    Toast.makeText(context, "Save Video in " + Environment.getExternalStorageDirectory().toString() + "/" + applicationName, Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        return vi;
    }

    /**
     * Returns the app-named folder under external storage and creates it when it is missing. When
     * the storage directory is null or mkdirs fails, it falls back to
     * getExternalStorageDirectory() itself.
     */
    private File createFolders() {
        File baseDir;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStorageDirectory();
        }

        File AviaryFolder;

        if (baseDir == null) {
            AviaryFolder = Environment.getExternalStorageDirectory();
        } else {
            AviaryFolder = new File(baseDir, applicationName);
            if (!AviaryFolder.exists()) {
                if (!AviaryFolder.mkdirs()) {
                    AviaryFolder = Environment.getExternalStorageDirectory();
                }
            }
        }
        return AviaryFolder;
    }


    public class Holder {
        ImageView imageViewCategory;
        LinearLayout linearlayout;
        ImageButton check_img;
    }


    // Copies the video at the given path into the app folder on external storage; a failure is
    // told ("Save not") and thrown to the caller.
    public void copyAssets(String path) throws IOException {
        String filename = "" + path;
        if (filename == null) {
            return;
        }

        InputStream in = null;
        OutputStream out = null;

        try {
            in = new FileInputStream(path);

            // Each copy gets a name from the current time in milliseconds and always ends in .mp4,
            // whatever the source type is.
            String file_name="video-"+System.currentTimeMillis()+".mp4";
            File outFile = new File(Environment.getExternalStorageDirectory().toString() + "/" + applicationName, file_name);
            // FileOutputStream creates the target file, or truncates an existing file of the same
            // name.
            out = new FileOutputStream(outFile);
            copyFile(in, out);
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + filename, e);
            Toast.makeText(context, "Save not", Toast.LENGTH_SHORT).show();
            throw e;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Moves the data in 1024-byte chunks until read returns -1; for example, a 2500-byte file goes
     * across as 1024, 1024 and 452 bytes. Neither stream is closed here; copyAssets does that.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

}
