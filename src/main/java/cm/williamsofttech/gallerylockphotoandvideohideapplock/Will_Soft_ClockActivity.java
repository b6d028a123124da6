/*
 * Shows a clock screen where the time chosen on the clock view serves as the password. onCreate
 * lays out the time, date and weekday texts, then wires two buttons: set_time stores the shown
 * time without its colon as the password in "MyPreferences", and confrim compares the shown time
 * with that stored value. Both buttons act only while Will_Soft_Util.isclock is true. A successful
 * save or match opens Will_Soft_LoadingActivity and finishes this screen, and the "ispassset"
 * extra picks which button is visible.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Utils.Will_Soft_AppLockLogEvents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Will_Soft_ClockActivity extends Activity {
    Will_Soft_TouchClockView touch_clock;
    public static TextView txt_hours;
    public static TextView txt_week;
    public static TextView txt_date;

    ImageButton set_time, confrim;
    String enteredPassword;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;


    String week_day, minut_str, hour_str, DateToStr;
    RelativeLayout.LayoutParams params;
    int w, h, fl_height, fl_width;
    Display display;
    DisplayMetrics displayMetrics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_touch_layout);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        h = displayMetrics.heightPixels;
        w = displayMetrics.widthPixels;
        // Sizes are scaled from a 720 by 1280 reference layout with integer division: on a 1080 by
        // 1920 screen fl_height becomes 1920*1100/1280 = 1650 and fl_width becomes 1080*710/720 =
        // 1065.
        fl_height = 1100;
        fl_width = 710;
        fl_height = (h * fl_height) / 1280;
        fl_width = (w * fl_width) / 720;

        sharedPreferences = getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Locale.ENGLISH keeps the weekday name in English, such as "Tuesday", whatever the device
        // language.
        week_day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(System.currentTimeMillis());

        Date curDate = new Date();
        // for example "05 March"
        SimpleDateFormat format = new SimpleDateFormat("dd MMMM", Locale.ENGLISH);
        DateToStr = format.format(curDate);

        touch_clock = (Will_Soft_TouchClockView) findViewById(R.id.myclock);
        txt_hours = (TextView) findViewById(R.id.hours);
        txt_date = (TextView) findViewById(R.id.date);
        txt_week = (TextView) findViewById(R.id.week);
        set_time = (ImageButton) findViewById(R.id.set_pass);
        confrim = (ImageButton) findViewById(R.id.confirm);

        Intent intent = getIntent();
        boolean  ispassset = intent.getBooleanExtra("ispassset", false);

        // With the extra true, only confirm is shown for checking the stored password; when it is
        // false or absent, the visibility from the layout stays.
        if (ispassset){

            set_time.setVisibility(View.GONE);
            confrim.setVisibility(View.VISIBLE);

        }

        // Values up to 9 get a leading zero so each part has two digits, e.g. minute 5 becomes
        // "05"; the char '0' plus a String concatenates rather than adding.
        if (touch_clock.getMinute() <= 9) {

            minut_str = String.valueOf(touch_clock.getMinute());
            minut_str = '0' + minut_str;
        } else {
            minut_str = String.valueOf(touch_clock.getMinute());
        }

        if (touch_clock.getHour() <= 9) {
            hour_str = String.valueOf(touch_clock.getHour());
            hour_str = '0' + hour_str;
        } else {
            hour_str = String.valueOf(touch_clock.getHour());
        }

        // The params span the whole screen and only the margins place the text: with fl_width 1065
        // and fl_height 1650 the left margin is 1065*310/710 = 465 and the top margin
        // 1650*750/1100 = 1125.
        params = new RelativeLayout.LayoutParams(w, h);
        params.leftMargin = (fl_width * 310) / 710;
        params.topMargin = (fl_height * 750) / 1100;
        txt_hours.setLayoutParams(params);

        txt_hours.setText(hour_str + ":" + minut_str);

        txt_date.setText(DateToStr);
        txt_week.setText(week_day);


        set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be true before the time counts as chosen; it is cleared here after
                // saving, so another save needs the clock set again.
                if (Will_Soft_Util.isclock) {
                    Will_Soft_Util.isclock = false;
                    enteredPassword = txt_hours.getText().toString();
                    // The password is whatever txt_hours shows at click time with colons removed,
                    // so "07:05" is stored as "0705".
                    String password = enteredPassword.replaceAll(":", "");

                    editor.putString("password", password);
                    editor.putBoolean("is_password_set", true);
                    // commit writes synchronously, so the password and flag are saved before the
                    // next activity starts.
                    editor.commit();

                    // Continue to the loading screen
                    Intent intent = new Intent(Will_Soft_ClockActivity.this, Will_Soft_LoadingActivity.class);
                    startActivity(intent);


                    finish();
                    // The toast uses the application context, so it still shows after finish().
                    Toast.makeText(getApplicationContext(), "Set Password Successfully", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(getApplicationContext(), "Please set Clock Time", Toast.LENGTH_SHORT).show();

                }

            }
        });
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                enteredPassword = txt_hours.getText().toString();
                String password = enteredPassword.replaceAll(":", "");
                // Unlike set_time, this path leaves isclock set, so repeated attempts need no new
                // clock change.
                if (Will_Soft_Util.isclock) {


                    // Retrieve the correct password from shared preferences
                    String correctPassword = sharedPreferences.getString("password", "");

                    // An empty stored value never matches, so confirming before any password was
                    // saved always fails.
                    if (!correctPassword.isEmpty() && correctPassword.equals(password)) {


                        // If the password is OK, let's go to the next activity

                        Toast.makeText(getApplicationContext(), "Success : Password Match", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(Will_Soft_ClockActivity.this, Will_Soft_LoadingActivity.class);
                        startActivity(intent);


                        finish();

                        Will_Soft_AppLockLogEvents.logEvents("password_check_screen", "Correct Password", "correct_password", "");
                    } else {
                        // Otherwise, shake the clock and show a wrong password message

                        Animation shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                        touch_clock.startAnimation(shakeAnimation);

                        Toast.makeText(getApplicationContext(), "Wrong Password Try Again", Toast.LENGTH_SHORT).show();

                        Will_Soft_AppLockLogEvents.logEvents("password_check_screen", "Wrong Password", "wrong_password", "");

                    }


                } else {
                    Toast.makeText(getApplicationContext(), "Please Confirm Clock Time", Toast.LENGTH_SHORT).show();

                }

            }
        });


    }


}
