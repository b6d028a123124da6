/*
 * Mutable record of one image bucket, filled from a MediaStore query in
 * Will_Soft_MultiPhotoSelectActivity and shown by the gallery list adapter.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

public class Will_Soft_GalleryPhotoAlbum {
    private long bucketId;
    private String bucket;
    private String date;
    private String data;
    private String uri;
    /**
     * Starts at 0 and is raised by one for each image row read for this bucket.
     */
    private int totalCount;

    public long getbucketId() {
        return bucketId;
    }

    public void setbucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getbucket() {
        return bucket;
    }

    public void setbucket(String bucket) {
        this.bucket = bucket;
    }

    public void setdate(String date) {
        this.date = date;
    }

    public void setdata(String data) {
        this.data = data;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
