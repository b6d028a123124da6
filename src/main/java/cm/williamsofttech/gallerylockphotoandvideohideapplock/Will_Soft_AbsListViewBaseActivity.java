package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Base of the screens that show images in a list or grid through the ImageLoader.
 */
public abstract class Will_Soft_AbsListViewBaseActivity extends Activity {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    protected AbsListView listView;
}
