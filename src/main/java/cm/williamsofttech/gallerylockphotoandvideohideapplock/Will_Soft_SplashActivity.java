/*
 * Splash screen that, on each launch, starts the app-check service and reschedules a repeating
 * broadcast to the alarm receiver every six hours. It builds a centred title-and-image layout in
 * code and reports a screen view to the analytics tracker. After one second it opens the clock
 * screen, passing a flag when a password is already stored, and finishes itself.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.services.Will_Soft_AlarmReceiver;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.services.Will_Soft_AppCheckServices;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Will_Soft_SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before the clock screen opens.
     */
    private static int SPLASH_TIME_OUT = 1000;

    SharedPreferences sharedPreferences;
    Context context;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        startService(new Intent(Will_Soft_SplashActivity.this, Will_Soft_AppCheckServices.class));
        try {
            Intent alarmIntent = new Intent(context, Will_Soft_AlarmReceiver.class);
            long interval;
            AlarmManager manager = (AlarmManager) context.getSystemService(ALARM_SERVICE);
            // The same request code and intent match earlier launches' PendingIntent, so
            // cancelling it first keeps a single repeating schedule.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 999, alarmIntent, 0);

            // 1000 × 60 × 60 × 6 = 21,600,000 ms, six hours, which fits in an int.
            interval = 1000 * 60 * 60 * 6;
            if (manager != null) {
                manager.cancel(pendingIntent);
            }

            // The first broadcast fires immediately and RTC_WAKEUP wakes the device. A null
            // manager would throw here, and the catch below swallows it.
            manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), interval, pendingIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
        LinearLayout linearLayout=new LinearLayout(this);
        linearLayout.setBackgroundResource(R.drawable.bg1);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);
        TextView textView=new TextView(this);
        textView.setText(getResources().getString(R.string.app_name));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setTextSize(30);
        textView.setGravity(Gravity.CENTER);
        linearLayout.addView(textView);
        ImageView imageView=new ImageView(this);
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.clock_1));
        linearLayout.addView(imageView);
        setContentView(linearLayout);
        // The stored flag defaults to false when the key has never been written.
        sharedPreferences=getSharedPreferences("MyPreferences",MODE_PRIVATE);
        final boolean isPasswordSet = sharedPreferences.getBoolean("is_password_set",false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both branches open the clock screen; the only difference is the ispassset extra,
                // set to true when a password exists.
                if (isPasswordSet) {
                    Intent i = new Intent(Will_Soft_SplashActivity.this, Will_Soft_ClockActivity.class);
                    i.putExtra("ispassset",true);
                    startActivity(i);
                } else {
                    Intent i = new Intent(Will_Soft_SplashActivity.this, Will_Soft_ClockActivity.class);
                    startActivity(i);
                }
                // Finishing removes the splash from the back stack, so Back from the clock screen
                // does not return here.
                finish();
            }
        },SPLASH_TIME_OUT);
        // The cast requires the application class to be Will_Soft_AppLockApplication; any other
        // class makes it throw.
        Tracker t = ((Will_Soft_AppLockApplication) getApplication()).getTracker(Will_Soft_AppLockApplication.TrackerName.APP_TRACKER);
        t.setScreenName("splash_screen");
        t.send(new HitBuilders.AppViewBuilder().build());
    }
}
