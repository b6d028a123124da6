/*
 * Supplies rows to a list or grid from the will_soft_menu_fragment layout, pairing each label in
 * item with the background drawable at the same index in images. Inflated rows are reused through
 * a holder kept in the view's tag, so the child lookups happen once per row view.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class Will_Soft_ListAdapter extends BaseAdapter {
    Context c;
    String[] item;
    int[] images;

    /**
     * item and img are parallel arrays: getCount follows item.length, so img needs at least that
     * many entries.
     */
    public Will_Soft_ListAdapter(Context c, String[] item, int[] img) {
        this.c = c;
        this.item = item;
        this.images = img;

    }

    @Override
    public int getCount() {
        return item.length;
    }

    @Override
    public Object getItem(int pos) {
        return null;
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View v, ViewGroup par) {
        View vc = v;
        FCHolder holder;

        if (vc == null) {
            LayoutInflater vinf = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vc = vinf.inflate(R.layout.will_soft_menu_fragment, par, false);

            holder = new FCHolder(vc);
            vc.setTag(holder);

        } else {
            holder = (FCHolder) vc.getTag();

        }
        // set values

        holder.tv.setText(item[pos]);

        holder.img.setBackgroundResource(images[pos]);

        return vc;
    }

    /**
     * Holds the two child views looked up once when a row is inflated.
     */
    class FCHolder {
        TextView tv;
        ImageView img;

        FCHolder(View v) {
            tv = (TextView) v.findViewById(R.id.detail);
            img = (ImageView) v.findViewById(R.id.img);

        }
    }
}
