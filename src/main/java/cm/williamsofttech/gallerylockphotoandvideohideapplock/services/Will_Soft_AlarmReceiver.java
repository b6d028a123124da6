package cm.williamsofttech.gallerylockphotoandvideohideapplock.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Fired every 6 hours by the alarm that the splash screen and Will_Soft_BootComplete set; starts
 * the app lock service again.
 */
public class Will_Soft_AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, Will_Soft_AppCheckServices.class));
    }
}
