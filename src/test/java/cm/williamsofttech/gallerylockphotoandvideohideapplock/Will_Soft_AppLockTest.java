/*
 * Robolectric tests that drive the app-lock screens through the real activities and check results
 * mostly in the shared preferences returned by Will_Soft_ClockLockTest.prefs(). setUp registers
 * three launcher apps with the shadow package manager so that the app list has rows to show. The
 * helpers open the app-lock screen through its loading screen, idle the main looper before views
 * are read, and set the task list of the shadow ActivityManager that the lock service reads to
 * find the app on top. Other test classes reuse the static helpers, for example openAppLock.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Adapter.Will_Soft_GridAdapter;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Fragments.Will_Soft_PasswordFragment;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Utils.Will_Soft_MyUtils;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.services.Will_Soft_AppCheckServices;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.Set;
import java.util.Timer;

import static cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_ClockLockTest.prefs;
import static cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_ClockLockTest.setClock;
import static cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_ClockLockTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app list and locking, the password change, the lock service and its receivers, the lock
 * type setting and the helpers.
 */
@RunWith(RobolectricTestRunner.class)
public class Will_Soft_AppLockTest {
    /**
     * The Robolectric application; shadowApp records the activities and services it starts, which
     * the tests pop one at a time with getNextStartedActivity and getNextStartedService.
     */
    Application app;
    ShadowApplication shadowApp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // The same launcher intent is used for all three entries, so a MAIN/LAUNCHER query returns
        // all of them; the list test expects "Bank" in row 0 although it is registered last.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        String[] names = {"Chat", "Mail", "Bank"};
        for (String name : names) {
            ResolveInfo info = new ResolveInfo();
            info.nonLocalizedLabel = name;
            info.activityInfo = new ActivityInfo();
            // The package is derived from the label, so "Bank" becomes "com.example.bank", the
            // value the tests expect in "locked_apps".
            info.activityInfo.packageName = "com.example." + name.toLowerCase();
            info.activityInfo.name = info.activityInfo.packageName + ".Main";
            info.activityInfo.applicationInfo = new ApplicationInfo();
            // The application's package name is set to match the activity's, so both fields agree
            // for this entry.
            info.activityInfo.applicationInfo.packageName = info.activityInfo.packageName;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);
        }
    }

    static Set<String> locked() {
        // An absent key gives an empty set, so tests can call isEmpty() without a null check.
        return prefs().getStringSet("locked_apps", Collections.<String>emptySet());
    }

    static RecyclerView appList(Will_Soft_MainActivity main) {
        // Idling first lets pending adapter updates and layout run; without it new rows or
        // drawables may not be bound yet, so callers fetch the list again after every click.
        shadowOf(main.getMainLooper()).idle();
        return (RecyclerView) main.findViewById(R.id.my_recycler_view);
    }

    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, which
        // would make this throw; call appList before it.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int lockImage(View row) {
        // The resource id the drawable was created from, read through its shadow, lets tests
        // compare with R.drawable.check or uncheck instead of comparing bitmaps.
        return shadowOf(((ImageView) row.findViewById(R.id.lockState)).getDrawable()).getCreatedFromResId();
    }

    static Will_Soft_MainActivity openAppLock() {
        Will_Soft_LoadingActivity_2 loading = start(Will_Soft_LoadingActivity_2.class, null);
        // 500 ms of looper time lets the loading screen's delayed start run, and the intent it
        // started then opens the main screen.
        shadowOf(loading.getMainLooper()).idleFor(Duration.ofMillis(500));
        return start(Will_Soft_MainActivity.class, shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void appListLocksAndUnlocksAnApp() {
        Will_Soft_MainActivity main = openAppLock();
        RecyclerView list = appList(main);
        assertEquals(3, list.getAdapter().getItemCount());
        View bank = row(list, 0);
        assertEquals("Bank", ((TextView) bank.findViewById(R.id.applicationName)).getText().toString());
        assertEquals(R.drawable.uncheck, lockImage(bank));

        // A tap on a row toggles its lock and writes its package into "locked_apps"; the list is
        // fetched again because the row is rebound with the new image.
        bank.performClick();
        assertEquals(Collections.singleton("com.example.bank"), locked());
        assertEquals(R.drawable.check, lockImage(row(appList(main), 0)));

        // The locked-apps button filters the list, so the count drops from 3 to 1.
        main.findViewById(R.id.locked_apps).performClick();
        list = appList(main);
        assertEquals(1, list.getAdapter().getItemCount());
        // made again from saved state, after another app lock screen opened on all apps
        Bundle state = new Bundle();
        // The state is saved the way the system does before recreation; the main screen opened in
        // between shows all apps, so a restored count of 1 shows that the filter comes from the
        // Bundle and not from the newest instance.
        new Instrumentation().callActivityOnSaveInstanceState(main, state);
        openAppLock();
        Will_Soft_MainActivity restored = Robolectric.buildActivity(Will_Soft_MainActivity.class).setup(state).get();
        list = appList(restored);
        assertEquals(1, list.getAdapter().getItemCount());

        // The only row left is Bank, so this tap unlocks it and empties the set.
        row(list, 0).performClick();
        assertTrue(locked().isEmpty());
        assertEquals(R.drawable.uncheck, lockImage(row(appList(restored), 0)));
    }

    @Test
    public void passwordTabChangesThePassword() {
        Will_Soft_MainActivity main = openAppLock();
        main.findViewById(R.id.change_password).performClick();
        // Idling lets the fragment transaction started by the tab commit before its views are
        // looked up.
        shadowOf(main.getMainLooper()).idle();
        // Hour 9 and minute 10 show as "09:10" in the fragment's static text field; the saved
        // password is the same digits without the colon, "0910".
        setClock(main.findViewById(R.id.myclock), 9, 10);
        assertEquals("09:10", Will_Soft_PasswordFragment.txt_hours.getText().toString());
        main.findViewById(R.id.set_pass).performClick();
        assertEquals("Change Password Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("0910", prefs().getString("password", null));
    }

    void putOnTop(String packageName) {
        // The task list is replaced by one task whose top and base activity both belong to the
        // given package, so each call moves a single app on top.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        task.baseActivity = task.topActivity;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void serviceLocksALockedAppWhenItComesOnTopFromAnotherApp() {
        // Only Bank is locked; Mail on top must start nothing.
        prefs().edit().putStringSet("locked_apps", Collections.singleton("com.example.bank")).commit();
        putOnTop("com.example.mail");
        // startCommand passes flags 0 and start id 1.
        Robolectric.buildService(Will_Soft_AppCheckServices.class).create().startCommand(0, 1);
        shadowOf(app.getMainLooper()).idle();
        assertNull(shadowApp.getNextStartedActivity());

        putOnTop("com.example.bank");
        // One second of looper time lets the service's periodic check see the change; the test
        // expects the lock screen within that time.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent lock = shadowApp.getNextStartedActivity();
        assertEquals(Will_Soft_ClockActivity.class.getName(), lock.getComponent().getClassName());
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context
        // such as a service.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Will_Soft_ClockActivity clock = start(Will_Soft_ClockActivity.class, lock);
        assertEquals(View.VISIBLE, clock.findViewById(R.id.confirm).getVisibility());

        // Bank stays on top for another second, yet no second lock screen starts, so one unlock
        // covers the time the app stays on top.
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowApp.getNextStartedActivity());

        // Unlocking on this app's own screens and going back leaves the app open.
        putOnTop(app.getPackageName());
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        putOnTop("com.example.bank");
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowApp.getNextStartedActivity());

        // Passing through another app such as the launcher, unlike this app's own screens, makes
        // the next return to Bank lock again.
        putOnTop("com.android.launcher");
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        putOnTop("com.example.bank");
        shadowOf(app.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Will_Soft_ClockActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void receiversKeepTheServiceRunning() throws Exception {
        // The boot broadcast is expected to start the service and schedule a repeating alarm of 6
        // * 60 * 60 * 1000 = 21,600,000 ms, six hours.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(app.getMainLooper()).idle();
        assertEquals(Will_Soft_AppCheckServices.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(6 * 60 * 60 * 1000L, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent must start the service once more.
        alarm.operation.send();
        shadowOf(app.getMainLooper()).idle();
        assertEquals(Will_Soft_AppCheckServices.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        putOnTop("com.example.chat");
        app.sendBroadcast(new Intent(app, Will_Soft_AppReciver.class));
        // The receiver's toast comes from a timer thread, so the loop polls up to 200 times, 10 ms
        // apart (about 2 s), idling the main looper each time so the posted toast can run.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(app.getMainLooper()).idle();
        }
        assertEquals("Service is running", ShadowToast.getTextOfLatestToast());
        // The receiver logs the package on top under the tag "activity on TOp".
        assertEquals("com.example.chat", ShadowLog.getLogsForTag("activity on TOp").get(0).msg);
        // The baseline count of timer threads; only later changes in this number are checked.
        int timers = timerThreads();

        // with no task to look at, the next broadcast replaces the toast timer, not adds one
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        app.sendBroadcast(new Intent(app, Will_Soft_AppReciver.class));
        shadowOf(app.getMainLooper()).idle();
        // Waits up to about 1 s for an extra timer thread to show up; the count must not grow.
        for (int i = 0; i < 100 && timerThreads() > timers; i++) {
            Thread.sleep(10);
        }
        assertEquals(timers, timerThreads());

        // the toast timer outlives this test: stop it, so that its toasts reach no later test
        ((Timer) ReflectionHelpers.getStaticField(Will_Soft_AppReciver.class, "mTimer")).cancel();
    }

    static int timerThreads() {
        // Counts every live thread in the JVM whose name starts with "Timer-", the default name
        // java.util.Timer gives its thread, so timers made elsewhere are counted too and only
        // differences are meaningful.
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            count += thread.getName().startsWith("Timer-") ? 1 : 0;
        }
        return count;
    }

    static int checkImage(Will_Soft_PasswordSetting setting, int id) {
        // Same drawable check as lockImage, for an ImageView found by id on the lock type screen.
        return shadowOf(((ImageView) setting.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowTapChoosesItsLockTypeAndPinShowsThePassword() {
        Will_Soft_PasswordSetting setting = start(Will_Soft_PasswordSetting.class, null);
        // The clock (time) lock type is checked on a fresh screen.
        assertEquals(R.drawable.check, checkImage(setting, R.id.time_check));

        // Two rounds check that each row can be chosen again after the other, not only once from
        // the default.
        for (int i = 0; i < 2; i++) {
            setting.findViewById(R.id.pin).performClick();
            assertEquals(R.drawable.check, checkImage(setting, R.id.pin_check));
            assertEquals(R.drawable.uncheck, checkImage(setting, R.id.time_check));
            // The defaults are the opposite of the expected value, so a missing key fails: pin
            // sets both "pin" and "pattern" true, and the timer row sets both false.
            assertTrue(prefs().getBoolean("pin", false) && prefs().getBoolean("pattern", false));
            assertTrue(setting.pwindo.isShowing());
            View popup = setting.pwindo.getContentView();
            // The popup shown after choosing pin displays the password "1234".
            assertEquals("1234", ((TextView) popup.findViewById(R.id.txt_pass)).getText().toString());
            popup.findViewById(R.id.ok).performClick();
            assertFalse(setting.pwindo.isShowing());

            setting.findViewById(R.id.timer).performClick();
            assertEquals(R.drawable.check, checkImage(setting, R.id.time_check));
            assertEquals(R.drawable.uncheck, checkImage(setting, R.id.pin_check));
            assertFalse(prefs().getBoolean("pin", true) || prefs().getBoolean("pattern", true));
        }
    }

    @Test
    public void helpers() throws Exception {
        // Names go in "Video to MP3/music" under external storage with a three-digit counter,
        // "mp3-000-" first.
        assertTrue(Will_Soft_FileUtils.getTargetFileName("/sdcard/clip.mp4").endsWith("/Video to MP3/music/mp3-000-clip.mp4"));
        File music = new File(Environment.getExternalStorageDirectory(), "Video to MP3/music");
        music.mkdirs();
        new File(music, "mp3-000-clip.mp3").createNewFile();
        // Once "mp3-000-clip.mp3" exists the counter moves to 001, although the name returned
        // keeps the source's ".mp4" ending.
        assertTrue(Will_Soft_FileUtils.getTargetFileName("/sdcard/clip.mp4").endsWith("/Video to MP3/music/mp3-001-clip.mp4"));

        // Input is in milliseconds: 65000 ms is 65 s, "1:05"; 3905000 ms is 3905 s, 1 h 5 min 5 s,
        // "1:05:05"; the hour part appears only when there is one.
        assertEquals("1:05", Will_Soft_FileUtils.convertDuration(65000));
        assertEquals("1:05:05", Will_Soft_FileUtils.convertDuration(3905000));

        // A one-column cursor with a single _ID row, moved onto it, stands in for a MediaStore
        // query; getLong returns the id as the String "42".
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID});
        cursor.addRow(new Object[]{42L});
        cursor.moveToFirst();
        assertEquals("42", Will_Soft_FileUtils.getLong(cursor));

        // Robolectric starts with an active network; a null active network makes the check false.
        assertTrue(Will_Soft_MyUtils.isInternetConnected(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Will_Soft_MyUtils.isInternetConnected(app));

        Will_Soft_TestMediaProvider.install();
        ContentValues values = new ContentValues();
        values.put("_data", "/movies/7.mp4");
        // The test provider backs MediaStore, and the returned Uri ends with the new row's id.
        Uri video = app.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        ContentValues thumb = new ContentValues();
        thumb.put("_data", "/thumbs/7.jpg");
        thumb.put("video_id", 7);
        app.getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumb);
        Will_Soft_StartActivity activity = start(Will_Soft_StartActivity.class, null);
        // With a single video in the provider, getFileId must return that video's id.
        assertEquals(Long.parseLong(video.getLastPathSegment()), Will_Soft_GridAdapter.getFileId(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI));
        // The thumbnail is found by its "video_id" of 7; id 8 matches no row, which gives null.
        assertEquals("/thumbs/7.jpg", Will_Soft_GridAdapter.getThumbnailPathForLocalFile(activity, video, 7));
        assertNull(Will_Soft_GridAdapter.getThumbnailPathForLocalFile(activity, video, 8));
    }
}
