/*
 * Shows a grid of media thumbnails where tapping a thumbnail toggles its selection, and the chosen
 * file paths are kept in the shared static lock_array. getView loads each thumbnail from the
 * item's getvideouri through the supplied ImageLoader. The selection key comes from
 * Will_Soft_FileUtils.cursorData at the same position, so the two lists must line up index by
 * index. Selecting an item also shows the photo screen's lock button. The two static helpers query
 * MediaStore on their own: one reads a video's ID from its URI, and the other reads the stored
 * thumbnail path for that ID.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.R;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_FileUtils;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_GallaryPhotosActivity;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_MediaObject;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class Will_Soft_GridAdapter extends BaseAdapter {
    ArrayList<Will_Soft_MediaObject> arrayList;
    Context context;
    LayoutInflater inflater = null;
    /**
     * This list is static, so every instance of this adapter shares one selection; the album
     * screen empties it each time it opens.
     */
    public static ArrayList<String> lock_array = new ArrayList<String>();
    /**
     * Projection for the thumbnail query; only the file path column is read back.
     */
    public static String[] thumbColumns = {MediaStore.MediaColumns.DATA};
    /**
     * Projection for getFileId; only the media row ID is read.
     */
    public static String[] mediaColumns = {MediaStore.Video.Media._ID};
    final int THUMBSIZE = 128;
    ImageLoader imageLoader;

    String projection[] = {MediaStore.Video.Media._ID};

    public Will_Soft_GridAdapter(Context activity, ArrayList<Will_Soft_MediaObject> urlist, ImageLoader imageLoader) {
        context = activity;
        this.arrayList = urlist;
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return arrayList.size();
    }

    /**
     * Returns the position itself rather than the media object, so callers get an Integer.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a fresh cell on every call and does not reuse convertView, so each returned view
     * has its own holder and its own listeners bound to this position.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi;
        final Holder holder = new Holder();
        vi = inflater.inflate(R.layout.will_soft_gridtem, null);

        holder.imageViewCategory = (ImageView) vi.findViewById(R.id.imageViewCategory);
        holder.linearlayout=(LinearLayout)vi.findViewById(R.id.linearlayout);
        holder.check_img = (CheckBox) vi.findViewById(R.id.check_img);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.bg2)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();
        // The image comes from arrayList, but the selection below is keyed by cursorData at the
        // same index; for position 3, both lists must hold the same file at index 3.
        imageLoader.displayImage(arrayList.get(position).getvideouri(), holder.imageViewCategory, options);

        // Restores the check state from lock_array, so a cell that is recreated after scrolling
        // still shows its earlier selection.
        holder.check_img.setChecked(lock_array.contains(Will_Soft_FileUtils.cursorData.get(position).getPath()));
        holder.imageViewCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each cell selects or unselects by its own check box.
                if (!holder.check_img.isChecked()) {
                    holder.check_img.setChecked(true);
                    // The lock button is made visible on any selection; unselecting here leaves it
                    // as it is.
                    Will_Soft_GallaryPhotosActivity.lock_btn.setVisibility(View.VISIBLE);
                    lock_array.add(Will_Soft_FileUtils.cursorData.get(position).getPath());
                } else {
                    holder.check_img.setChecked(false);
                    // remove(Object) drops the first path string that equals this one.
                    lock_array.remove(Will_Soft_FileUtils.cursorData.get(position).getPath());
                }
            }
        });

        // A direct tap on the check box is undone, so the box keeps showing the selection, which
        // changes only through the thumbnail.
        holder.check_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.check_img.setChecked(!holder.check_img.isChecked());
            }
        });

        return vi;
    }

    /**
     * Looks up the thumbnail row whose VIDEO_ID equals fileId and returns its DATA path, or null
     * when no row matches. managedQuery leaves the cursor to the activity's lifecycle.
     */
    public static String getThumbnailPathForLocalFile(Activity context, Uri fileUri, int fileId) {
        String filePath = null;

        Cursor thumbCursor = context.managedQuery(
                MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,thumbColumns, MediaStore.Video.Thumbnails.VIDEO_ID + " = " + fileId, null, null);

        if (thumbCursor.moveToFirst()) {
            filePath = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        }
        return filePath;
    }

    /**
     * Reads the _ID of the first row at fileUri as a long, and returns 0 when the query gives no
     * rows.
     */
    public static long getFileId(Activity context, Uri fileUri) {
        Cursor cursor = context.managedQuery(fileUri, mediaColumns, null, null, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            long id = cursor.getInt(columnIndex);
            return id;
        }
        return 0;
    }


    /**
     * Holds the three views of one cell, so the click listeners can reach the check box next to
     * the image.
     */
    public class Holder {
        ImageView imageViewCategory;
        LinearLayout linearlayout;
        CheckBox check_img;
    }
}
