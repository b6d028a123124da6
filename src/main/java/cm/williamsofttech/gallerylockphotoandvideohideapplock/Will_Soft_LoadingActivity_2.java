/*
 * Shows the loading layout for half a second, then opens Will_Soft_MainActivity and finishes, so
 * Back from there won't come back to this screen.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public class Will_Soft_LoadingActivity_2 extends AppCompatActivity {

    /**
     * Delay in milliseconds before the main screen is opened.
     */
    private static int TIME_OUT = 500;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.will_soft_activity_loading);
        context=this.getApplicationContext();

        // The Handler is bound to the main thread's looper, so run() executes on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                Intent i = new Intent(Will_Soft_LoadingActivity_2.this, Will_Soft_MainActivity.class);
                startActivity(i);

                finish();
            }
        }, TIME_OUT);
    }
}
