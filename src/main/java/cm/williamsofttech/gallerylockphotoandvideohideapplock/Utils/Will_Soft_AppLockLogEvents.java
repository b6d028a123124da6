/*
 * Sends one analytics event through the application's shared APP_TRACKER, setting the screen name
 * first so the event carries it.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Utils;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_AppLockApplication;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Will_Soft_AppLockLogEvents {

    public static void logEvents(String screenName, String category, String action, String label) {
        // Relies on Will_Soft_AppLockApplication.onCreate having run, since getInstance returns
        // null before that.
        Tracker t = Will_Soft_AppLockApplication.getInstance().getTracker(Will_Soft_AppLockApplication.TrackerName.APP_TRACKER);
        t.setScreenName(screenName);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }
}
