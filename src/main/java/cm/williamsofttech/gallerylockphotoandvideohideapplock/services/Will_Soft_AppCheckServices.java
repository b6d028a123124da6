package cm.williamsofttech.gallerylockphotoandvideohideapplock.services;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_ApplicationListAdapter;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_ClockActivity;

import java.util.List;

/**
 * Looks at the app on top about once a second; when a locked app has just come to the top, it
 * opens the clock lock screen in front of it.
 */
public class Will_Soft_AppCheckServices extends Service {
    public static final int CHECK_INTERVAL = 1000;
    private Handler mHandler = new Handler();
    private String lastTopApp = "";

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkRunningApps();
            mHandler.postDelayed(this, CHECK_INTERVAL);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mHandler.removeCallbacks(checkTask);
        mHandler.post(checkTask);
        return START_STICKY;
    }

    public void checkRunningApps() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.isEmpty()) {
            return;
        }
        String activityOnTop = taskInfo.get(0).topActivity.getPackageName();
        // This app's own screens (the lock screen among them) leave the last app as it was.
        if (activityOnTop.equals(getPackageName())) {
            return;
        }
        if (!activityOnTop.equals(lastTopApp)
                && Will_Soft_ApplicationListAdapter.getLockedApps(this).contains(activityOnTop)) {
            Intent lockIntent = new Intent(this, Will_Soft_ClockActivity.class);
            lockIntent.putExtra("ispassset", true);
            lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(lockIntent);
        }
        lastTopApp = activityOnTop;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(checkTask);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
