package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Clock face whose hands the user drags: a touch in the inner half of the dial turns the hour
 * hand, in the outer half the minute hand. It starts at the current time.
 */
public class Will_Soft_TouchClockView extends View {
    int hour, minute;
    Paint facePaint, handPaint;

    public Will_Soft_TouchClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Will_Soft_Util.isclock = false;
        Calendar now = Calendar.getInstance();
        hour = now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR);
        minute = now.get(Calendar.MINUTE);
        facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        facePaint.setColor(Color.WHITE);
        handPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handPaint.setColor(Color.BLACK);
        handPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    // The text that shows the chosen time.
    protected TextView timeText() {
        return Will_Soft_ClockActivity.txt_hours;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, facePaint);
        for (int i = 0; i < 12; i++) {
            drawRay(canvas, cx, cy, i * 30, radius * 0.85f, radius * 0.95f, radius / 30);
        }
        drawRay(canvas, cx, cy, hour * 30, 0, radius * 0.5f, radius / 12);
        drawRay(canvas, cx, cy, minute * 6, 0, radius * 0.8f, radius / 20);
    }

    // A line along the given clockwise angle from twelve o'clock, from one distance to another.
    private void drawRay(Canvas canvas, float cx, float cy, double degrees, float from, float to, float width) {
        float sin = (float) Math.sin(Math.toRadians(degrees));
        float cos = (float) Math.cos(Math.toRadians(degrees));
        handPaint.setStrokeWidth(width);
        canvas.drawLine(cx + sin * from, cy - cos * from, cx + sin * to, cy - cos * to, handPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // Clockwise from twelve o'clock, 0 to 360 degrees.
        double degrees = (Math.toDegrees(Math.atan2(dx, -dy)) + 360) % 360;
        if (Math.hypot(dx, dy) < radius / 2) {
            hour = (int) Math.round(degrees / 30) % 12;
            if (hour == 0) {
                hour = 12;
            }
        } else {
            minute = (int) Math.round(degrees / 6) % 60;
        }
        Will_Soft_Util.isclock = true;
        timeText().setText(String.format("%02d:%02d", hour, minute));
        invalidate();
        return true;
    }
}
