/*
 * Lets the user pick between two mutually exclusive lock options, a PIN row and a timer row, and
 * saves the choice to shared preferences. onCreate reads the saved "pin" flag to set the two check
 * marks and two toggle flags, then attaches click handlers that flip the selection. Each flip
 * writes the same value to both "pin" and "pattern". Choosing the PIN row also opens popup(),
 * which shows the stored password.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Will_Soft_PasswordSetting extends Activity {
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    RelativeLayout timer,pin;
    ImageView pin_check,time_check;
    /**
     * ispin is true while the PIN row is unchecked, so the next tap on it selects it; istimer
     * works the same way for the timer row. The two flags are always set to opposite values.
     */
    boolean ispin=true;
    boolean istimer=true;
    PopupWindow pwindo;
    ImageButton back;
    LinearLayout lay;
    TextView txt_pass,remind,ok;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_pass_setting);
        lay=findViewById(R.id.lay);
        timer=findViewById(R.id.timer);
        pin=findViewById(R.id.pin);
        time_check=findViewById(R.id.time_check);
        pin_check=findViewById(R.id.pin_check);
        back=findViewById(R.id.backbtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Both click handlers reuse this one editor, and commit() writes each change to disk
        // before returning.
        sharedPreferences=getSharedPreferences("MyPreferences", MODE_PRIVATE);
        editor=sharedPreferences.edit();
        // A missing key reads as false, so on first launch the timer row starts checked and ispin
        // is true.
        Boolean Pin=sharedPreferences.getBoolean("pin",false);
        if(!Pin){
            ispin=true;
            istimer=false;
            time_check.setImageResource(R.drawable.check);
            pin_check.setImageResource(R.drawable.uncheck);
        }else {
            ispin=false;
            istimer=true;
            pin_check.setImageResource(R.drawable.check);
            time_check.setImageResource(R.drawable.uncheck);
        }


        pin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the PIN row toggles it. If it is unchecked, the handler selects it and
                // shows the popup. If it is already checked, the handler falls back to the timer
                // row. popup() runs before the preferences are written, but it does not block, so
                // the write still happens right away.
                if(ispin){
                popup();
                    time_check.setImageResource(R.drawable.uncheck);
                    pin_check.setImageResource(R.drawable.check);
                    // "pin" and "pattern" are always written together with the same value, here
                    // and in the timer handler.
                    editor.putBoolean("pin",true);
                    editor.putBoolean("pattern",true);
                    editor.commit();
                    ispin=false;
                    istimer=true;
                }else {
                    time_check.setImageResource(R.drawable.check);
                    pin_check.setImageResource(R.drawable.uncheck);
                    editor.putBoolean("pin",false);
                    editor.putBoolean("pattern",false);
                    editor.commit();
                    ispin=true;
                    istimer=false;
                }

            }
        });

        timer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the PIN handler. istimer true means the PIN row is currently checked, so
                // tapping the timer row selects the timer and clears both flags.
                if(istimer){
                    time_check.setImageResource(R.drawable.check);
                    pin_check.setImageResource(R.drawable.uncheck);
                    editor.putBoolean("pattern",false);
                    editor.putBoolean("pin",false);
                    editor.commit();
                    istimer=false;
                    ispin=true;
                }else {
                    time_check.setImageResource(R.drawable.uncheck);
                    pin_check.setImageResource(R.drawable.check);
                    editor.putBoolean("pattern",true);
                    editor.putBoolean("pin",true);
                    editor.commit();
                    istimer=true;
                    ispin=false;
                }
            }
        });
    }
    protected void popup() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View viewPip = inflater.inflate(R.layout.will_soft_popup_password,
                null);
        // A full-screen popup whose last argument makes it focusable. The background drawable set
        // next is what lets setOutsideTouchable dismiss it on a touch outside.
        pwindo = new PopupWindow(viewPip, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pwindo.setContentView(viewPip);
        pwindo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pwindo.setOutsideTouchable(true);
        // The popup uses lay only for its window token, so lay must already be attached. That
        // holds here because popup() is called only from a click.
        pwindo.showAtLocation(lay, Gravity.CENTER, 0, 0);
        txt_pass=viewPip.findViewById(R.id.txt_pass);
        // Shows the saved "password" string, or the built-in fallback when no password has been
        // stored.
        txt_pass.setText(sharedPreferences.getString("password","1234"));
        remind=viewPip.findViewById(R.id.remind);
        // Both popup buttons only close the window. Neither one undoes the PIN selection saved
        // before the popup opened.
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwindo.dismiss();
            }
        });
        ok=viewPip.findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pwindo.dismiss();
            }
        });
    }
}
