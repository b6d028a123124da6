/*
 * Drives the app's video hiding end to end on Robolectric. setUp fills a test media store with two
 * videos in a Movies album and one in a Clips album, and openMovies goes through the album list
 * into the Movies grid. There, taps select videos and the lock button hides them into
 * EncryptFilemp4. The held task executor lets each test run the app's background work and then
 * deliver its results, so file effects are checked at fixed points. The last test opens the
 * hidden-video screen, which decrypts into myresult, and copies a video back out.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_ClockLockTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hiding videos of an album, showing the hidden ones and copying one out.
 */
@RunWith(RobolectricTestRunner.class)
public class Will_Soft_HideVideosTest {
    /**
     * Holds the app's AsyncTasks; finish() must run before asserting on anything those tasks write
     * or show.
     */
    Will_Soft_TestTasks tasks;
    File root;
    File[] movies = new File[2];
    /**
     * Each movie has different contents, so a copied-out file can be matched to its source byte
     * for byte.
     */
    byte[][] bytes = {"first movie".getBytes(), "second movie".getBytes()};

    @Before
    public void setUp() throws Exception {
        tasks = Will_Soft_TestTasks.install();
        root = Environment.getExternalStorageDirectory();
        Will_Soft_TestMediaProvider media = Will_Soft_TestMediaProvider.install();
        for (int i = 0; i < 2; i++) {
            // Both movies share bucket 201, so they form one album of two; dates 20 and 19 give
            // movie 0 the newer date.
            movies[i] = media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new File(root, "Movies/m" + i + ".mp4"), bytes[i], 201, "Movies", 20 - i);
        }
        // A second bucket gives the album list two rows, and openMovies expects Movies first.
        media.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new File(root, "Clips/c0.mp4"), "clip".getBytes(), 202, "Clips", 10);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    Will_Soft_GallaryPhotosActivity openMovies() {
        Will_Soft_GallaryListActivity albums = start(Will_Soft_GallaryListActivity.class, null);
        // Runs the album-loading work and delivers its result; the count and text checks below
        // need those loaded rows.
        tasks.finish();
        ListView list = (ListView) albums.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View movies = list.getAdapter().getView(0, null, list);
        View clips = list.getAdapter().getView(1, null, list);
        assertEquals("Movies 2", text(movies, R.id.textViewName) + " " + text(movies, R.id.textViewCount));
        assertEquals("Clips 1", text(clips, R.id.textViewName) + " " + text(clips, R.id.textViewCount));
        // The click only records the album screen's intent to open the grid, because Robolectric
        // does not start the next activity itself, so that intent is replayed into a new activity.
        list.performItemClick(movies, 0, 0);
        return start(Will_Soft_GallaryPhotosActivity.class, shadowOf(albums).getNextStartedActivity());
    }

    static void tap(GridView grid, int position) {
        // Each call builds a fresh cell with getView, so the selection must be kept outside the
        // view for later taps and the lock button to see it.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.imageViewCategory).performClick();
    }

    static void lock(Will_Soft_GallaryPhotosActivity photos) {
        photos.findViewById(R.id.lock_btn).performClick();
    }

    void hideFirstMovie() {
        Will_Soft_GallaryPhotosActivity photos = openMovies();
        tap((GridView) photos.findViewById(R.id.GridViewPhoto), 0);
        lock(photos);
        tasks.finish();
        assertEquals("Video hide successfull !", ShadowToast.getTextOfLatestToast());
        // A successful hide ends by sending the user back to the album list.
        assertEquals(Will_Soft_GallaryListActivity.class.getName(),
                shadowOf(photos).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockEncryptsTheSelectedVideoAndDeletesIt() throws Exception {
        hideFirstMovie();
        // Exactly one encrypted copy exists, its bytes differ from the source, and only the tapped
        // movie's file is gone.
        File[] hidden = new File(root, "EncryptFilemp4").listFiles();
        assertEquals(1, hidden.length);
        assertFalse(Arrays.equals(bytes[0], Files.readAllBytes(hidden[0].toPath())));
        assertFalse(movies[0].exists());
        assertTrue(movies[1].exists());

        // the album screen opens again with nothing selected
        lock(openMovies());
        assertEquals("pleas select image first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnselectedVideoIsNotHidden() {
        Will_Soft_GallaryPhotosActivity photos = openMovies();
        GridView grid = (GridView) photos.findViewById(R.id.GridViewPhoto);
        // The cell is kept so that the image and the check box of the same view can both be
        // clicked.
        View cell = grid.getAdapter().getView(0, null, grid);
        CheckBox box = (CheckBox) cell.findViewById(R.id.check_img);
        cell.findViewById(R.id.imageViewCategory).performClick();
        // a tap on the box itself leaves the video selected, and shown so
        box.performClick();
        assertTrue(box.isChecked());
        // Tapping the image once more clears the selection, so the lock finds nothing to hide.
        cell.findViewById(R.id.imageViewCategory).performClick();
        lock(photos);
        assertEquals("pleas select image first", ShadowToast.getTextOfLatestToast());

        // Tapping 0, then 1, then 0 again leaves only position 1 selected, so only movie 1 is
        // hidden.
        tap(grid, 0);
        tap(grid, 1);
        tap(grid, 0);
        lock(photos);
        tasks.finish();
        assertTrue(movies[0].exists());
        assertFalse(movies[1].exists());
    }

    @Test
    public void aVideoThatCannotBeHiddenStaysAndTheUserIsTold() throws Exception {
        // a file where the EncryptFilemp4 folder goes: no hidden copy can be written
        new File(root, "EncryptFilemp4").createNewFile();
        Will_Soft_GallaryPhotosActivity photos = openMovies();
        tap((GridView) photos.findViewById(R.id.GridViewPhoto), 0);
        lock(photos);
        tasks.finish();
        assertEquals("coudn't encrypt !", ShadowToast.getTextOfLatestToast());
        assertTrue(movies[0].exists());
        // A failed hide gives no return to the album list.
        assertNull(shadowOf(photos).getNextStartedActivity());
    }

    static void frame(String path) {
        // Robolectric's retriever knows only paths registered here: 64 by 48 pixels, 1000 ms long,
        // with one frame stored at 500000 microseconds, half the duration.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame(path, 500000, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void hiddenVideosAreShownAndOneIsCopiedOut() throws Exception {
        hideFirstMovie();
        // Starting the activity queues the decrypt work; runBackground runs it but delivers
        // nothing, so myresult can be checked and given a frame before the grid is filled.
        ActivityController<Will_Soft_Hide_Video> controller = Robolectric.buildActivity(Will_Soft_Hide_Video.class).setup();
        Will_Soft_Hide_Video hidden = controller.get();
        tasks.runBackground();
        File[] decrypted = new File(root, "myresult").listFiles();
        assertEquals(1, decrypted.length);
        // the device's video decoder: a frame for the thumbnail
        frame(decrypted[0].getAbsolutePath());
        tasks.finish();

        GridView grid = (GridView) hidden.findViewById(R.id.image_grid);
        assertEquals(1, grid.getAdapter().getCount());
        // imp_btn copies the decrypted video back out; the byte match with bytes[0] shows that the
        // hide and decrypt round trip loses nothing.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imp_btn).performClick();
        File folder = new File(root, hidden.getString(R.string.app_name));
        File[] copied = folder.listFiles();
        assertEquals(1, copied.length);
        assertTrue(copied[0].getName().matches("video-\\d+\\.mp4"));
        assertArrayEquals(bytes[0], Files.readAllBytes(copied[0].toPath()));
        assertEquals("Save Video in " + folder.getPath(), ShadowToast.getTextOfLatestToast());

        // Pausing empties myresult, so no decrypted copy stays on disk while the screen is away.
        controller.pause();
        assertEquals(0, new File(root, "myresult").listFiles().length);

        // coming back decrypts it again, once; with no frame of it, its cell has no image
        controller.resume();
        tasks.finish();
        decrypted = new File(root, "myresult").listFiles();
        assertEquals(1, decrypted.length);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        // Frames are registered per path and none exists yet for this decrypted file, so the cell
        // has no image and a tap starts nothing.
        assertNull(((ImageView) cell.findViewById(R.id.imageViewCategory)).getDrawable());
        grid.performItemClick(cell, 0, 0);
        assertNull(shadowOf(hidden).getNextStartedActivity());

        // a tap opens the image screen on a frame of the video
        frame(decrypted[0].getAbsolutePath());
        grid.performItemClick(cell, 0, 0);
        Intent save = shadowOf(hidden).getNextStartedActivity();
        assertEquals(Will_Soft_SaveImage.class.getName(), save.getComponent().getClassName());
        // The frame reaches the image screen through the static Will_Soft_HideActivity.bmp, so its
        // width of 64 is that of the registered frame.
        assertEquals(64, Will_Soft_HideActivity.bmp.getWidth());
    }
}
