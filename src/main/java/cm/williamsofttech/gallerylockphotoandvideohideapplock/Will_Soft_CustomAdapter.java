/*
 * Feeds a grid with image file paths: each cell shows a 128-pixel square thumbnail decoded from
 * the path at its position, inside a frame sized to about a third of the screen width. A
 * ViewHolder tagged on each inflated cell lets recycled cells skip the findViewById lookups.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Will_Soft_CustomAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    String applicationname;
    /**
     * Replaced by the constructor's list, which is held by reference rather than copied.
     */
    ArrayList<String> files = new ArrayList<>();
    File[] listFile;
    final int THUMBSIZE = 128;
    int width, height, newwidth, newheight;

    public Will_Soft_CustomAdapter(Context context, ArrayList<String> files) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.files = files;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screen_width = displayMetrics.widthPixels;
        width = screen_width;
        height = displayMetrics.heightPixels;
        // Cells are square, a third of the screen width less 20 pixels, e.g. 1080 / 3 - 20 = 340.
        newwidth = (width / 3) - 20;
        newheight = (width / 3) - 20;



    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public String getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.will_soft_gallery_grid, null);
            holder.imageview = (ImageView) convertView.findViewById(R.id.grid_item);
            holder.frame = (FrameLayout) convertView.findViewById(R.id.flThumbContainer);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The full file is decoded on every bind, recycled cell or not, then center-cropped by
        // extractThumbnail to 128 by 128.
        Bitmap myBitmap = BitmapFactory.decodeFile(files.get(position));

        Bitmap ThumbImage = ThumbnailUtils.extractThumbnail(myBitmap, THUMBSIZE, THUMBSIZE);

        holder.imageview.setImageBitmap(ThumbImage);

        holder.frame.setLayoutParams(new LinearLayout.LayoutParams(newwidth, newheight));

        return convertView;

    }

    class ViewHolder {
        ImageView imageview;
        TextView t;
        FrameLayout frame;


    }

}
