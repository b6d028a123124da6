/*
 * Starts the app-check service and schedules a repeating alarm that broadcasts to the alarm
 * receiver each time this receiver runs.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Will_Soft_BootComplete extends BroadcastReceiver {
    public Will_Soft_BootComplete() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("football ", "Will_Soft_BootComplete");
        context.startService(new Intent(context, Will_Soft_AppCheckServices.class));
        Intent updateIntent = new Intent(context, Will_Soft_AlarmReceiver.class);
        // A fixed request code of 999 yields the same PendingIntent on every run, so rescheduling
        // replaces the earlier alarm rather than adding another.
        PendingIntent updatePIntent = PendingIntent.getBroadcast(context, 999, updateIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 1000 × 60 × 60 × 6 = 21,600,000 ms, well within int range.
        int updateInterval = 1000 * 60 * 60 * 6; // 6 hours
        // Because the first trigger is the current time, the alarm fires at once and then repeats,
        // waking the device if it is asleep.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), updateInterval, updatePIntent);

    }

}
