/*
 * Lets the user pick a clock time as the unlock password. It shows a touchable clock view, the
 * current weekday and date, and an HH:MM label placed by scaling fixed positions to the screen
 * size. Tapping the set button while Will_Soft_Util.isclock is true turns the label's digits into
 * the password, saves it with a flag in the "MyPreferences" store and restarts
 * Will_Soft_MainActivity. Otherwise the tap only asks the user to set the clock.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.R;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_MainActivity;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_TouchClockView_Change;
import cm.williamsofttech.gallerylockphotoandvideohideapplock.Will_Soft_Util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Will_Soft_PasswordFragment extends Fragment {

    public static Will_Soft_PasswordFragment newInstance() {
        Will_Soft_PasswordFragment fragment = new Will_Soft_PasswordFragment();

        return fragment;
    }
     ImageButton set_time, confrim;


    RelativeLayout.LayoutParams params;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    DisplayMetrics displayMetrics ;
    int screenHeight ;
    int screenWidth ;
    /**
     * Size of the label area, scaled from a 720x1280 reference layout in which it is 710x1100.
     */
    int fl_height;
    int fl_width;


    String hour_str = "", minut_str = "";
    Will_Soft_TouchClockView_Change touch_clock;

    public static TextView txt_date, txt_week,txt_hours;
    String week_day, DateToStr;
    Display display ;



    String enteredPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.will_soft_change_touch_layout, container, false);

        /*use to dynamically set width and height of the views for larger screens*/
        displayMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        fl_height = 1100;
        fl_width = 710;
        // Scales the reference sizes to the real screen; on a 1080x1920 screen fl_height =
        // 1920*1100/1280 = 1650 and fl_width = 1080*710/720 = 1065. Multiplying before dividing
        // keeps integer precision.
        fl_height = (screenHeight*fl_height/1280);
        fl_width = (screenWidth*fl_width/720);


        sharedPreferences = getActivity().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        week_day = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(System.currentTimeMillis());
        Date curDate = new Date();
        SimpleDateFormat myformat = new SimpleDateFormat("dd MMMM", Locale.ENGLISH);
        DateToStr = myformat.format(curDate);
        touch_clock = (Will_Soft_TouchClockView_Change)rootView. findViewById(R.id.myclock);
        txt_hours = (TextView)rootView. findViewById(R.id.hours);
        txt_date = (TextView)rootView. findViewById(R.id.date);
        txt_week = (TextView)rootView. findViewById(R.id.week);
        set_time = (ImageButton)rootView. findViewById(R.id.set_pass);
        confrim = (ImageButton)rootView. findViewById(R.id.confirm);
        // Pads the clock's minute to two digits, e.g. 5 becomes "05" and 37 stays "37"; the hour
        // is padded the same way below, so the label reads as HH:MM.
        if(touch_clock.getMinute()<=9)
        {
            minut_str = "0" + touch_clock.getMinute();
        }else{
            minut_str = String.valueOf(touch_clock.getMinute());
        }
        if(touch_clock.getHour()<=9)
        {
            hour_str = "0" + touch_clock.getHour();
        }else{
            hour_str = String.valueOf(touch_clock.getHour());
        }
        params = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        // Places the label at 312/710 of the scaled width and 700/1100 of the scaled height; in
        // the 1080x1920 example that gives leftMargin 468 and topMargin 1050.
        params.leftMargin = fl_width * 312 / 710;
        params.topMargin = fl_height * 700 / 1100;
        txt_hours.setLayoutParams(params);

        txt_hours.setText(hour_str + ":" + minut_str);
        txt_date.setText(DateToStr);
        txt_week.setText(week_day);

        set_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isclock works as a one-shot gate: it is cleared here, so it has to be set again
                // before a second tap saves another password.
                if(Will_Soft_Util.isclock) {
                    Will_Soft_Util.isclock = false;
                    enteredPassword =  txt_hours.getText().toString();
                    // Stores the label's digits without the colon, e.g. "07:05" becomes "0705".
                    String password = enteredPassword.replaceAll(":", "");
                    editor.putString("password", password);
                    editor.putBoolean("is_password_set", true);
                    // commit writes synchronously, so the password and flag are saved before the
                    // main activity starts and this one finishes.
                    editor.commit();
                    Intent intent = new Intent(getActivity(), Will_Soft_MainActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    Toast.makeText(getActivity(), "Change Password Successfully", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getActivity(), "Please set Clock Time", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

}
