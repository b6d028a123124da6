package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receiver that logs the package on top of the task stack and starts a repeating "Service is
 * running" toast.
 */
public class Will_Soft_AppReciver extends BroadcastReceiver {


    public static final int notify = 5000;  //interval between two toasts in milliseconds
    private Handler mHandler = new Handler();   //posts the toasts to the thread that created the receiver
    private static Timer mTimer = null;    //the one toast timer; each receiver instance replaces it
    Context ctx;

    @Override
    public void onReceive(Context context, Intent intent) {

        // ctx must be set before checkRunningApps(), which reads it, and before any TimeDisplay
        // toast runs.
        ctx = context;


        checkRunningApps();


        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        // getRunningTasks may give no task: it now lists only this app's own.
        ComponentName componentInfo = taskInfo.isEmpty() ? null : taskInfo.get(0).baseActivity;

        // Each broadcast restarts the one toast every 5000 ms, cancelling the timer before it.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        mTimer.scheduleAtFixedRate(new TimeDisplay(), 0, notify);

        String packageName = componentInfo == null ? null : componentInfo.getPackageName();


    }

    public void checkRunningApps(){

        //checks which app is currently in the foreground
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.isEmpty()) {
            return;
        }
        ComponentName componentInfo = taskInfo.get(0).topActivity;

        String activityOnTop = componentInfo.getPackageName();
        Log.e("activity on TOp",""+activityOnTop);
        if (!activityOnTop.contains("whatsapp")){

            if(activityOnTop.contains(ctx.getPackageName())){

            }
        }

    }


    /**
     * TimerTask runs on the timer's own thread, so the toast is posted through mHandler.
     */
    class TimeDisplay extends TimerTask {

        @Override
        public void run() {
            // post to the handler's thread
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // display toast
                    Toast.makeText(ctx, "Service is running", Toast.LENGTH_SHORT).show();


                }

            });

        }

    }

}
