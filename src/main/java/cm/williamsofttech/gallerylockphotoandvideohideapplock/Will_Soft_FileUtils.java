/*
 * Static helpers and shared static state for media code: naming output files in the "Video to
 * MP3/music" folder, reading a MediaStore _ID as text and formatting durations. cursorData is a
 * list shared across screens; the album list screen clears and refills it before opening an album.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Will_Soft_FileUtils {

    public static String appFontTitle = "roboto_medium.ttf";

    public static String title = "";
    public static String album = "";
    public static String artist = "";
    public static String genere = "";
    public static String year = "";
    public static String composer = "";
    public static String track = "";

    public static ArrayList<Bitmap> bitmapArray = new ArrayList<>();
    public static ArrayList<Bitmap> bitmapArrayfinal = new ArrayList<>();
    public static ArrayList<Will_Soft_MediaObject> cursorData = new ArrayList<>();


    public static String getTargetFileName(String inputFileName) {
        final File file = new File(inputFileName).getAbsoluteFile();
        final String fileName = file.getName();

        // If this folder is missing, list returns null and the loop below starts from an empty
        // list.
        final File filetrimmer = new File(Environment.getExternalStorageDirectory() + "/Video to MP3/music").getAbsoluteFile();
        String[] filenames = filetrimmer.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Only names of the form "mp3-NNN-<base>.mp3" are collected, base being the input
                // name up to its last dot; a name without a dot makes substring throw.
                return filename != null && filename.startsWith("mp3-")
                        && filename.endsWith(fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3");
            }
        });
        int count = 0;
        List<String> fileList = filenames == null ? new ArrayList<String>() : Arrays.asList(filenames);
        String targetFileName1;
        String targetFileName;
        // the number is checked against existing .mp3 names, the returned name keeps the original file name
        do {
            targetFileName1 = "mp3-" + String.format("%03d", count) + "-" + fileName;
            targetFileName = "mp3-" + String.format("%03d", count++) + "-"
                    + fileName.substring(0, fileName.lastIndexOf(".")) + ".mp3";
        } while (fileList.contains(targetFileName));

        return new File(Environment.getExternalStorageDirectory() + "/Video to MP3/music", targetFileName1).getPath();
    }

    public static String getLong(Cursor crs) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no _ID column.
        int col_indx_long = crs.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        String _id = "" + crs.getLong(col_indx_long);

        return _id;
    }

    public static String convertDuration(long duration) {
        String out = null;
        long hours = 0;
        try {
            hours = (duration / 3600000);
        } catch (Exception e) {
            e.printStackTrace();

            return out;
        }
        long remaining_minutes = (duration - (hours * 3600000)) / 60000;
        String minutes = String.valueOf(remaining_minutes);
        // Only a zero minute count is padded: 30000 ms gives "00:30", while 65000 ms gives "1:05".
        if (minutes.equals("0")) {
            minutes = "00";
        }
        long remaining_seconds = (duration - (hours * 3600000) - (remaining_minutes * 60000));
        // Whole seconds of the leftover milliseconds, two digits: 5000 ms gives "05".
        String seconds = String.format("%02d", remaining_seconds / 1000);

        // The hours part is left out when the length is under one hour; after it the minutes
        // take two digits, so 3905000 ms gives "1:05:05".
        if (hours > 0) {
            out = hours + ":" + String.format("%02d", remaining_minutes) + ":" + seconds;
        } else {
            out = minutes + ":" + seconds;
        }

        return out;
    }
}
