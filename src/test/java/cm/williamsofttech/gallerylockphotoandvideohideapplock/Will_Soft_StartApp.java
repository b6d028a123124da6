/*
 * Launches the splash activity from a launcher intent and idles the paused main looper. It then
 * advances the looper clock one second so the splash's delayed start fires, and replays that
 * intent into the clock activity. A PNG of each window's decor view is saved.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity as Android would: the splash screen, then, one second
 * later, the clock screen. A picture of each is left in target/screens. Run by README's start
 * command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Will_Soft_StartApp {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("cm.williamsofttech.gallerylockphotoandvideohideapplock",
                        Will_Soft_SplashActivity.class.getName());
        Will_Soft_SplashActivity splash = Robolectric.buildActivity(Will_Soft_SplashActivity.class, launcher).setup().get();
        // Runs work the splash posted during start-up before its picture is taken.
        shadowOf(splash.getMainLooper()).idle();
        picture(splash, "splash.png");

        // Moves the looper clock on by one second, running messages due by then; the intent read
        // next is null if the splash started nothing.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Will_Soft_ClockActivity clock = Robolectric.buildActivity(Will_Soft_ClockActivity.class, next).setup().get();
        shadowOf(clock.getMainLooper()).idle();
        picture(clock, "clock.png");
    }

    static void picture(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's laid-out size, and createBitmap throws if either side is
        // zero; NATIVE graphics mode is what makes draw() put real pixels in it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File folder = new File("target/screens");
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, name));
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screen: " + new File(folder, name).getAbsolutePath());
    }
}
