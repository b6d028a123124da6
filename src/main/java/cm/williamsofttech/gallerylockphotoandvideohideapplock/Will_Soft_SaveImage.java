/*
 * Displays the bitmap held in the static Will_Soft_HideActivity.bmp. Each press of save writes
 * that bitmap as a JPEG at quality 100 to a new file in a folder named after the app on external
 * storage. The bitmap is read when the screen opens and again at save time, so it must be set
 * before this activity starts and still be set when saving.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows a hidden photo, or a frame of a hidden video (Will_Soft_HideActivity.bmp), and saves it
 * back as a plain JPEG into the app's folder on external storage.
 */
public class Will_Soft_SaveImage extends Activity {
    ImageView imageView;
    ImageButton save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_save_image);
        imageView = (ImageView) findViewById(R.id.image);
        save = (ImageButton) findViewById(R.id.save);
        imageView.setImageBitmap(Will_Soft_HideActivity.bmp);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File folder = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
                // mkdirs also creates missing parents; its result is ignored, and a folder that
                // could not be made surfaces as the IOException from opening the file.
                folder.mkdirs();
                // The millisecond timestamp gives each save a new file name unless two saves
                // happen in the same millisecond.
                File file = new File(folder, "image-" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        Will_Soft_HideActivity.bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } finally {
                        // Closes the stream even if compress throws; a failed close also reaches
                        // the catch below.
                        out.close();
                    }
                    Toast.makeText(Will_Soft_SaveImage.this, "Save Image in " + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(Will_Soft_SaveImage.this, "Save not", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
