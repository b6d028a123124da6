/*
 * Keeps the application instance in a static field set in onCreate. It also creates analytics
 * trackers on first request, one per TrackerName, and caches them.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class Will_Soft_AppLockApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static Will_Soft_AppLockApplication appInstance;
    /**
     * Read and written only inside the synchronized getTracker, so concurrent callers still get
     * one tracker per name.
     */
    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getInstance returns null.
        appInstance = this;
    }

    public static synchronized Will_Soft_AppLockApplication getInstance() {
        return appInstance;
    }

    // One tracker per name, made on first use and kept.
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTrackers.put(trackerId, analytics.newTracker(trackerId.name()));
        }
        return mTrackers.get(trackerId);
    }
}
