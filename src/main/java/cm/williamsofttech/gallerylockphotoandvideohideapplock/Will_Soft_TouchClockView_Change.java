/*
 * Reuses the draggable clock and changes only where the chosen time is written.
 */
package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cm.williamsofttech.gallerylockphotoandvideohideapplock.Fragments.Will_Soft_PasswordFragment;

/**
 * The clock of the password change screen, writing its time into Will_Soft_PasswordFragment.
 */
public class Will_Soft_TouchClockView_Change extends Will_Soft_TouchClockView {

    public Will_Soft_TouchClockView_Change(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * onTouchEvent writes hh:mm into Will_Soft_PasswordFragment's static txt_hours instead of the
     * clock activity's text.
     */
    @Override
    protected TextView timeText() {
        return Will_Soft_PasswordFragment.txt_hours;
    }
}
