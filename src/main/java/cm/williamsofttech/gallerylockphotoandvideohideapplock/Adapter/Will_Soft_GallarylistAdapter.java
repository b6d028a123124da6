/*
 * Feeds a ListView with albums: each row shows a thumbnail loaded through the given ImageLoader
 * from the album's uri, the bucket name and the file count. getView reuses recycled rows and keeps
 * their child views in a Holder stored as the row's tag, so findViewById runs only when a row is
 * first inflated. The adapter reads the list it was given and does not copy it.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.R;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_GalleryPhotoAlbum;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One row per album: its thumbnail, its name and how many files it holds.
 */
public class Will_Soft_GallarylistAdapter extends BaseAdapter {
    Context context;
    ArrayList<Will_Soft_GalleryPhotoAlbum> arrayList;
    ImageLoader imageLoader;
    LayoutInflater inflater;

    public Will_Soft_GallarylistAdapter(Context context, ArrayList<Will_Soft_GalleryPhotoAlbum> arrayList, ImageLoader imageLoader) {
        this.context = context;
        this.arrayList = arrayList;
        this.imageLoader = imageLoader;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Will_Soft_GalleryPhotoAlbum getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // views are looked up once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.will_soft_gallary_list_item, parent, false);
            holder = new Holder();
            holder.imageViewThumb = (ImageView) convertView.findViewById(R.id.imageViewThumb);
            holder.textViewName = (TextView) convertView.findViewById(R.id.textViewName);
            holder.textViewCount = (TextView) convertView.findViewById(R.id.textViewCount);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows its old album until the lines below overwrite every
            // field.
            holder = (Holder) convertView.getTag();
        }
        Will_Soft_GalleryPhotoAlbum album = arrayList.get(position);
        // displayImage loads asynchronously and replaces the image a recycled row showed before.
        imageLoader.displayImage(album.getUri(), holder.imageViewThumb);
        holder.textViewName.setText(album.getbucket());
        // String.valueOf is needed because setText with an int would treat the number as a string
        // resource id.
        holder.textViewCount.setText(String.valueOf(album.getTotalCount()));
        return convertView;
    }

    class Holder {
        ImageView imageViewThumb;
        TextView textViewName;
        TextView textViewCount;
    }
}
