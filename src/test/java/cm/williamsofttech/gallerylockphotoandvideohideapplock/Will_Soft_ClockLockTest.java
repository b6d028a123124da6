/*
 * Robolectric tests for the clock-face password: the splash start, setting the password by two
 * taps on the dial, confirming it and the home menu it leads to. The password is stored in
 * "MyPreferences" as four digits, hour then minute, and "is_password_set" switches the clock
 * screen between set mode and confirm mode. The static helpers here open activities, tap the dial
 * and read preferences, and the other test classes reuse them through static imports.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.services.Will_Soft_AppCheckServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, setting the clock password, unlocking with it and the home menu.
 */
@RunWith(RobolectricTestRunner.class)
public class Will_Soft_ClockLockTest {

    static SharedPreferences prefs() {
        // The preferences file the app reads and writes; tests that need an existing password
        // write it here before they start any screen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    /** Taps the inner half of the dial at the hour, then the outer half at the minute. */
    static void setClock(View clock, int hour, int minute) {
        // A full turn holds 12 hours or 60 minutes, so hour * 30 and minute * 6 give degrees: 7
        // gives 210 and 35 also gives 210; only the radius of 0.3 or 0.8 tells the taps apart.
        touch(clock, hour * 30, 0.3f);
        touch(clock, minute * 6, 0.8f);
    }

    static void touch(View clock, double degrees, float ofRadius) {
        // The centre is half the view's size, and distance is a fraction of the smaller half, so
        // the tap stays inside a round dial in a non-square view.
        float cx = clock.getWidth() / 2f, cy = clock.getHeight() / 2f;
        float distance = Math.min(cx, cy) * ofRadius;
        double angle = Math.toRadians(degrees);
        // Degrees run clockwise from 12 o'clock: x adds sin times distance, and y subtracts cos
        // times distance because screen y grows downwards; 90 degrees at distance d lands at (cx +
        // d, cy). Only ACTION_DOWN is sent.
        MotionEvent event = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                cx + (float) (Math.sin(angle) * distance), cy - (float) (Math.cos(angle) * distance), 0);
        clock.dispatchTouchEvent(event);
        // The event is handed back to MotionEvent's pool after dispatch.
        event.recycle();
    }

    static <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // A null intent lets Robolectric build a default one; setup() runs create, start, resume
        // and makes the activity visible, and idling then runs what those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /** Starts the launcher and returns the clock screen it opens one second later. */
    static Will_Soft_ClockActivity startFromLauncher() {
        Will_Soft_SplashActivity splash = start(Will_Soft_SplashActivity.class, null);
        // One second of looper time lets the splash screen's delayed start run.
        shadowOf(splash.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Will_Soft_ClockActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        return start(Will_Soft_ClockActivity.class, next);
    }

    static Intent clickAndNext(android.app.Activity activity, int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Returns null when the click started no activity, which tests assert for rejected input.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startShowsSplashStartsServiceSetsAlarmAndLogsScreen() {
        Will_Soft_SplashActivity splash = start(Will_Soft_SplashActivity.class, null);

        // Creating the splash screen alone must start the service, set the six-hour alarm and log
        // "splash_screen" under the "Tracker" tag.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(Will_Soft_AppCheckServices.class.getName(), service.getComponent().getClassName());
        AlarmManager alarmManager = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).getNextScheduledAlarm();
        assertEquals(6 * 60 * 60 * 1000L, alarm.getIntervalMs());
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("splash_screen"));
        // The first child of the content frame is the layout root, and its first child is the
        // TextView that shows the app name.
        View content = ((android.view.ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), ((TextView) ((android.view.ViewGroup) content).getChildAt(0)).getText().toString());
        // Nothing is started before the one-second delay has passed.
        assertNull(shadowOf(splash).getNextStartedActivity());

        Will_Soft_ClockActivity clock = startFromLauncher();
        // Without a stored password the launcher passes no "ispassset" flag, so the screen shows
        // Set and hides Confirm.
        assertFalse(clock.getIntent().getBooleanExtra("ispassset", false));
        assertEquals(View.VISIBLE, clock.findViewById(R.id.set_pass).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.confirm).getVisibility());
    }

    @Test
    public void setSavesTheClockTimeAndGoesOnToTheHomeMenu() {
        Will_Soft_ClockActivity clock = startFromLauncher();
        setClock(clock.findViewById(R.id.myclock), 7, 35);
        // The hour is padded to two digits: 7 and 35 show as "07:35" and are saved as "0735".
        assertEquals("07:35", Will_Soft_ClockActivity.txt_hours.getText().toString());

        Intent loading = clickAndNext(clock, R.id.set_pass);
        assertEquals("0735", prefs().getString("password", null));
        assertTrue(prefs().getBoolean("is_password_set", false));
        assertEquals("Set Password Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Will_Soft_LoadingActivity.class.getName(), loading.getComponent().getClassName());

        Will_Soft_LoadingActivity loadingActivity = start(Will_Soft_LoadingActivity.class, loading);
        shadowOf(loadingActivity.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent home = shadowOf(loadingActivity).getNextStartedActivity();
        assertEquals(Will_Soft_StartActivity.class.getName(), home.getComponent().getClassName());
        Will_Soft_StartActivity start = start(Will_Soft_StartActivity.class, home);
        // The six rows match those checked in eachHomeMenuRowOpensItsScreen.
        assertEquals(6, ((ListView) start.findViewById(R.id.menu_list)).getAdapter().getCount());
    }

    @Test
    public void setBeforeTouchingTheClockSavesNothing() {
        Will_Soft_ClockActivity clock = startFromLauncher();
        // Set with an untouched dial starts nothing and writes no password key.
        assertNull(clickAndNext(clock, R.id.set_pass));
        assertEquals("Please set Clock Time", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs().contains("password"));
    }

    @Test
    public void confirmWithTheSavedTimeUnlocksAndAWrongOneShakes() {
        prefs().edit().putString("password", "0735").putBoolean("is_password_set", true).commit();
        Will_Soft_ClockActivity clock = startFromLauncher();
        // With a stored password the screen opens in confirm mode.
        assertEquals(View.VISIBLE, clock.findViewById(R.id.confirm).getVisibility());
        assertEquals(View.GONE, clock.findViewById(R.id.set_pass).getVisibility());

        // Confirm before any tap is rejected with a prompt, not with a wrong-password error.
        assertNull(clickAndNext(clock, R.id.confirm));
        assertEquals("Please Confirm Clock Time", ShadowToast.getTextOfLatestToast());

        View dial = clock.findViewById(R.id.myclock);
        // The minute 40 differs from the stored 35; the dial gets an animation, the screen stays
        // open and a "wrong_password" event is logged.
        setClock(dial, 7, 40);
        assertNull(clickAndNext(clock, R.id.confirm));
        assertEquals("Wrong Password Try Again", ShadowToast.getTextOfLatestToast());
        assertNotNull(dial.getAnimation());
        assertFalse(clock.isFinishing());
        assertTrue(lastTrackerLog().contains("wrong_password"));

        setClock(dial, 7, 35);
        Intent next = clickAndNext(clock, R.id.confirm);
        assertEquals("Success : Password Match", ShadowToast.getTextOfLatestToast());
        assertEquals(Will_Soft_LoadingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(lastTrackerLog().contains("correct_password"));
    }

    @Test
    public void eachNewClockFaceStartsUntouched() {
        // Password "0450" is stored, so a successful confirm with 4 and 50 proves the dial works
        // before the fresh screens below are tested.
        prefs().edit().putString("password", "0450").putBoolean("is_password_set", true).commit();
        Will_Soft_ClockActivity clock = startFromLauncher();
        setClock(clock.findViewById(R.id.myclock), 4, 50);
        assertNotNull(clickAndNext(clock, R.id.confirm));

        Will_Soft_ClockActivity again = start(Will_Soft_ClockActivity.class,
                new Intent(clock, Will_Soft_ClockActivity.class).putExtra("ispassset", true));
        // A new clock screen must not keep the previous screen's dial value: Confirm without a tap
        // is rejected.
        assertNull(clickAndNext(again, R.id.confirm));
        assertEquals("Please Confirm Clock Time", ShadowToast.getTextOfLatestToast());

        Will_Soft_MainActivity main = Will_Soft_AppLockTest.openAppLock();
        main.findViewById(R.id.change_password).performClick();
        shadowOf(main.getMainLooper()).idle();
        // The password fragment's dial also starts untouched, so Set is rejected and "0450" stays
        // stored.
        main.findViewById(R.id.set_pass).performClick();
        assertEquals("Please set Clock Time", ShadowToast.getTextOfLatestToast());
        assertEquals("0450", prefs().getString("password", null));
    }

    static String lastTrackerLog() {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tracker");
        // The latest "Tracker" message; this throws if nothing has been logged.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void eachHomeMenuRowOpensItsScreen() {
        Will_Soft_StartActivity start = start(Will_Soft_StartActivity.class, null);
        ListView list = (ListView) start.findViewById(R.id.menu_list);
        ListAdapter adapter = list.getAdapter();
        String[] rows = {"Hide Photos", "Hide Videos", "Hidden Photos", "Hidden Videos", "App Lock", "Settings"};
        Class<?>[] screens = {Will_Soft_MultiPhotoSelectActivity.class, Will_Soft_GallaryListActivity.class,
                Will_Soft_HideActivity.class, Will_Soft_Hide_Video.class, Will_Soft_LoadingActivity_2.class,
                Will_Soft_PasswordSetting.class};
        for (int i = 0; i < rows.length; i++) {
            // Rows are built through the adapter directly rather than by laying out the list.
            View row = adapter.getView(i, null, list);
            assertEquals(rows[i], ((TextView) row.findViewById(R.id.detail)).getText().toString());
            // Position and id are both i, and each click must start the screen at the same index
            // of screens.
            list.performItemClick(row, i, i);
            assertEquals(screens[i].getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
