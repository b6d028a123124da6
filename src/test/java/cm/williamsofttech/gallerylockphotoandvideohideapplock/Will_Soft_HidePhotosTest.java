/*
 * Robolectric tests, run with native graphics so that JPEGs decode to real pixels, for hiding
 * photos of an album, listing the hidden ones and saving one back. setUp installs the test task
 * helper and a test media provider and adds three 40x30 single-colour JPEGs to one album,
 * "Camera", with bucket id 101. The flow runs from the album list to the photo grid, where the
 * lock button is expected to encrypt the selected photos into "EncryptFile" and delete the
 * originals; the hidden-photos screen is expected to decrypt them into "myresult" while visible,
 * and the save screen writes one back out. Tests call tasks.finish() after an action before they
 * check its results.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.crypto.spec.SecretKeySpec;

import static cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_ClockLockTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hiding photos of an album, showing the hidden ones and saving one back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Will_Soft_HidePhotosTest {
    Will_Soft_TestTasks tasks;
    File root;
    /**
     * photos and bytes share their index: each file and the JPEG bytes written to it, kept to
     * compare with the hidden copies.
     */
    File[] photos = new File[3];
    byte[][] bytes = new byte[3][];

    @Before
    public void setUp() throws Exception {
        tasks = Will_Soft_TestTasks.install();
        root = Environment.getExternalStorageDirectory();
        Will_Soft_TestMediaProvider media = Will_Soft_TestMediaProvider.install();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Each photo is one plain colour, red, green or blue, so decoded pixels show which
            // photo a screen holds.
            bytes[i] = Will_Soft_TestMediaProvider.jpeg(40, 30, colors[i]);
            // newest first: photo 0 is the first cell
            photos[i] = media.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new File(root, "DCIM/Camera/p" + i + ".jpg"), bytes[i], 101, "Camera", 3 - i);
        }
    }

    /**
     * Opens the only album, checks its name and count of 3, and passes the bucket id "101" and
     * name on to the photo grid screen.
     */
    Will_Soft_PhotoSelectActivity openCameraAlbum() {
        Will_Soft_MultiPhotoSelectActivity albums = start(Will_Soft_MultiPhotoSelectActivity.class, null);
        ListView list = (ListView) albums.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
        assertEquals("3", ((TextView) row.findViewById(R.id.textViewCount)).getText().toString());
        list.performItemClick(row, 0, 0);
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals("101", open.getStringExtra("bucketID"));
        assertEquals("Camera", open.getStringExtra("bucketname"));
        return start(Will_Soft_PhotoSelectActivity.class, open);
    }

    static View cell(GridView grid, int position, View convertView) {
        // Calls the adapter's getView directly; a non-null convertView makes the adapter reuse
        // that view for another position.
        return grid.getAdapter().getView(position, convertView, grid);
    }

    void hideFirstTwo() {
        Will_Soft_PhotoSelectActivity select = openCameraAlbum();
        GridView grid = (GridView) select.findViewById(R.id.ac_gridview);
        View first = cell(grid, 0, null);
        first.findViewById(R.id.imagee).performClick();
        // the same cell, reused for the second photo, selects that one
        cell(grid, 1, first).findViewById(R.id.imagee).performClick();
        // The lock button becomes visible once photos are selected.
        assertEquals(View.VISIBLE, select.findViewById(R.id.lock_btn).getVisibility());

        // Locking is expected to show a success toast and return to the album list.
        select.findViewById(R.id.lock_btn).performClick();
        tasks.finish();
        assertEquals("Image hide successfull !", ShadowToast.getTextOfLatestToast());
        assertEquals(Will_Soft_MultiPhotoSelectActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lockEncryptsTheSelectedPhotosAndDeletesThem() throws Exception {
        hideFirstTwo();
        File[] hidden = new File(root, "EncryptFile").listFiles();
        assertEquals(2, hidden.length);
        for (File file : hidden) {
            // Hidden copies are named "lock" plus digits plus ".txt", and none of them matches the
            // bytes of either original photo.
            assertTrue(file.getName().matches("lock\\d+\\.txt"));
            byte[] content = Files.readAllBytes(file.toPath());
            assertFalse(Arrays.equals(bytes[0], content) || Arrays.equals(bytes[1], content));
        }
        assertFalse(photos[0].exists());
        assertFalse(photos[1].exists());
        // Only the two selected photos are deleted; the third stays.
        assertTrue(photos[2].exists());
    }

    @Test
    public void lockWithNothingSelectedHidesNothing() {
        Will_Soft_PhotoSelectActivity select = openCameraAlbum();
        GridView grid = (GridView) select.findViewById(R.id.ac_gridview);
        View cell = cell(grid, 0, null);
        View photo = cell.findViewById(R.id.imagee);
        CheckBox box = (CheckBox) cell.findViewById(R.id.check_img);
        photo.performClick();
        // a tap on the box itself leaves the photo selected, and shown so
        box.performClick();
        assertTrue(box.isChecked());
        // A second tap on the photo deselects it and clears the box, so nothing is selected when
        // lock is tapped.
        photo.performClick();
        assertFalse(box.isChecked());
        select.findViewById(R.id.lock_btn).performClick();
        assertEquals("pleas select image first", ShadowToast.getTextOfLatestToast());
        File hidden = new File(root, "EncryptFile");
        // The hidden folder may not be created at all, or it may be empty.
        assertTrue(!hidden.exists() || hidden.listFiles().length == 0);
        assertTrue(photos[0].exists());
    }

    @Test
    public void aPhotoThatCannotBeHiddenStaysAndTheUserIsTold() throws Exception {
        // a file where the EncryptFile folder goes: no hidden copy can be written
        new File(root, "EncryptFile").createNewFile();
        Will_Soft_PhotoSelectActivity select = openCameraAlbum();
        cell((GridView) select.findViewById(R.id.ac_gridview), 0, null).findViewById(R.id.imagee).performClick();
        select.findViewById(R.id.lock_btn).performClick();
        tasks.finish();
        // On failure the user sees an error toast, the original stays and no screen is opened.
        assertEquals("coudn't encrypt !", ShadowToast.getTextOfLatestToast());
        assertTrue(photos[0].exists());
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    @Test
    public void hiddenPhotosAreShownAndOneIsSavedBack() throws Exception {
        hideFirstTwo();
        // The controller is kept so the test can drive pause and resume.
        ActivityController<Will_Soft_HideActivity> controller = Robolectric.buildActivity(Will_Soft_HideActivity.class).setup();
        Will_Soft_HideActivity hide = controller.get();
        tasks.finish();
        GridView grid = (GridView) hide.findViewById(R.id.image_grid);
        assertEquals(2, grid.getAdapter().getCount());
        File result = new File(root, "myresult");
        // Each of the two hidden photos has one decrypted copy in "myresult".
        assertEquals(2, result.listFiles().length);

        // leaving deletes the decrypted copies; coming back makes them again, each once
        controller.pause();
        assertEquals(0, result.listFiles().length);
        controller.resume();
        tasks.finish();
        assertEquals(2, result.listFiles().length);
        assertEquals(2, grid.getAdapter().getCount());

        // a tap opens the image screen on the photo of the tapped cell
        Bitmap shown = BitmapFactory.decodeFile((String) grid.getAdapter().getItem(0));
        grid.performItemClick(cell(grid, 0, null), 0, 0);
        Intent save = shadowOf(hide).getNextStartedActivity();
        assertEquals(Will_Soft_SaveImage.class.getName(), save.getComponent().getClassName());
        // Compares the centre pixel, (20, 15) of 40x30, of the tapped cell's photo with the bitmap
        // the screen keeps in its static field bmp.
        assertEquals(shown.getPixel(20, 15), Will_Soft_HideActivity.bmp.getPixel(20, 15));
        controller.pause();
        assertEquals(0, result.listFiles().length);

        Will_Soft_SaveImage saveImage = start(Will_Soft_SaveImage.class, save);
        saveImage.findViewById(R.id.save).performClick();
        // The save screen writes into a folder named after the app's name under external storage,
        // and the toast gives the full path.
        File[] saved = new File(root, saveImage.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertEquals("Save Image in " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Bitmap back = BitmapFactory.decodeFile(saved[0].getAbsolutePath());
        // The saved image keeps the original size of 40x30.
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }

    @Test
    public void desEncryptionRoundTripGivesBackTheSameBytes() throws Exception {
        // A DES key spec is built from the literal's bytes; the same key object encrypts and
        // decrypts.
        byte[] key = "[S@50607".getBytes();
        Will_Soft_Filemanager_DesEncrypter encrypter = new Will_Soft_Filemanager_DesEncrypter(new SecretKeySpec(key, 0, key.length, "DES"));
        ByteArrayOutputStream encrypted = new ByteArrayOutputStream();
        encrypter.encrypt(new ByteArrayInputStream(bytes[0]), encrypted);
        // Encrypted output must differ from the JPEG, and decrypting it must return exactly the
        // original bytes.
        assertFalse(Arrays.equals(bytes[0], encrypted.toByteArray()));
        ByteArrayOutputStream decrypted = new ByteArrayOutputStream();
        encrypter.decrypt(new ByteArrayInputStream(encrypted.toByteArray()), decrypted);
        assertArrayEquals(bytes[0], decrypted.toByteArray());
    }
}
