/*
 * Stands in for the media store inside Robolectric: an in-memory SQLite database with images,
 * video and thumbnails tables, registered under the "media" authority so MediaStore content URIs
 * reach it. Tests call install, then add, to write real files and index them. The app's queries
 * run as plain SQL against those rows. Writes through insert land in the same tables, while delete
 * and update change nothing.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The device's media store for the tests (Robolectric has none): the "media" authority on SQLite,
 * running the app's own selections, GROUP BY trick included, as the real provider wraps them.
 */
public class Will_Soft_TestMediaProvider extends ContentProvider {
    /**
     * Shared by the images and video tables; add fills date_modified and datetaken with the same
     * value.
     */
    static final String COLUMNS = "(_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER, "
            + "bucket_display_name TEXT, date_modified INTEGER, datetaken INTEGER)";
    SQLiteDatabase db;

    static Will_Soft_TestMediaProvider install() {
        return Robolectric.setupContentProvider(Will_Soft_TestMediaProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database in memory, so each install starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE images " + COLUMNS);
        db.execSQL("CREATE TABLE video " + COLUMNS);
        db.execSQL("CREATE TABLE thumbnails (_id INTEGER PRIMARY KEY, _data TEXT, video_id INTEGER)");
        return true;
    }

    static String table(Uri uri) {
        // Checked first because video thumbnail URIs also contain a "video" segment; a URI with
        // neither name falls to images.
        if (uri.getPathSegments().contains("thumbnails")) {
            return "thumbnails";
        }
        return uri.getPathSegments().contains("video") ? "video" : "images";
    }

    /** Writes a real file of the given bytes and adds it to the store; returns the file. */
    File add(Uri uri, File file, byte[] bytes, long bucketId, String bucket, long date) throws IOException {
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put("bucket_id", bucketId);
        values.put("bucket_display_name", bucket);
        values.put("date_modified", date);
        values.put("datetaken", date);
        db.insert(table(uri), null, values);
        return file;
    }

    static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Wrapping the selection lets one that closes its own bracket and adds a clause still
        // parse: "1) GROUP BY (bucket_id" becomes "(1) GROUP BY (bucket_id)".
        return db.query(table(uri), projection, selection == null ? null : "(" + selection + ")", selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The returned URI ends in the new row id, or in -1 if SQLite rejected the row.
        return Uri.withAppendedPath(uri, String.valueOf(db.insert(table(uri), null, values)));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // No rows are removed, so a file the app deletes keeps its entry in the store.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
