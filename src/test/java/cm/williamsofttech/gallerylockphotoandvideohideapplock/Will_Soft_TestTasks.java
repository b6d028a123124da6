package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.os.Looper;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Holds the app's AsyncTasks until the test runs their background work, so that the test can look
 * at what they wrote before the main looper delivers their results.
 */
public class Will_Soft_TestTasks implements Executor {
    final List<Runnable> pending = new ArrayList<Runnable>();

    static Will_Soft_TestTasks install() {
        Will_Soft_TestTasks tasks = new Will_Soft_TestTasks();
        ShadowPausedAsyncTask.overrideExecutor(tasks);
        return tasks;
    }

    @Override
    public void execute(Runnable command) {
        pending.add(command);
    }

    void runBackground() {
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    void finish() {
        runBackground();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
