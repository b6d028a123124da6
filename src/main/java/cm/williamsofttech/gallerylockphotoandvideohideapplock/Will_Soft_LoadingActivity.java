/*
 * Splash screen that waits TIME_OUT milliseconds, then opens the start menu and closes itself.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class Will_Soft_LoadingActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds, half a second.
     */
    private static int TIME_OUT = 500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_activity_loading);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Will_Soft_LoadingActivity.this, Will_Soft_StartActivity.class));
                // finish takes the splash off the back stack, so Back from the menu does not
                // return here.
                finish();
            }
        }, TIME_OUT);
    }
}
