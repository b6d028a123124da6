/*
 * Pairs a MediaStore row id with its file path and media type. Will_Soft_Util.extractMediaList
 * builds one per cursor row.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.net.Uri;
import android.provider.MediaStore;

public class Will_Soft_MediaObject {
    private long id;
    private String path;
    private Will_Soft_MediaType mediaType;

    public Will_Soft_MediaObject(long id, String path, Will_Soft_MediaType mediaType) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
    }

    public String getPath() {
        return path;
    }

    // content:// uri of the video, which the ImageLoader turns into a thumbnail
    public String getvideouri() {
        // Appends the id to the external video content uri, e.g. id 42 gives that uri with /42
        // added; meaningful only for ids read from the video table.
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)).toString();
    }
}
