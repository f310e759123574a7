package com.lorlalia.xanc.popup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorlalia.xanc.AppTestCase;
import com.lorlalia.xanc.R;
import com.lorlalia.xanc.activitys.ScoopActivity;
import com.lorlalia.xanc.wheelview.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Calendar;

/**
 * The time picker of the tip-off (scoop) screen offers as many days as the month has that the
 * user turned the year and month wheels to.
 */
public class TimeSelectorPopWindowTest extends AppTestCase {

    private ScoopActivity scoop;

    @Test
    public void dayWheelFollowsTheChosenYearAndMonth() {
        scoop = Robolectric.buildActivity(ScoopActivity.class).setup().get();

        assertTrue(pick(2024, 2).startsWith("2024.2.29 "));
        assertTrue(pick(2023, 2).startsWith("2023.2.28 "));
        assertTrue(pick(2023, 4).startsWith("2023.4.30 "));
        assertTrue(pick(2023, 12).startsWith("2023.12.31 "));
    }

    /** Opens the picker, turns year and month, then the day wheel one back from day 1, confirms. */
    private String pick(int year, int month) {
        scoop.findViewById(R.id.tv_scoop_time).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View root = pop.getContentView();
        Calendar now = Calendar.getInstance();
        drag((WheelView) root.findViewById(R.id.pop_wheel_year), year - now.get(Calendar.YEAR));
        drag((WheelView) root.findViewById(R.id.pop_wheel_month), month - (now.get(Calendar.MONTH) + 1));
        drag((WheelView) root.findViewById(R.id.pop_wheel_day), -1);
        root.findViewById(R.id.pop_tv_sure).performClick();
        return ((TextView) scoop.findViewById(R.id.tv_scoop_time)).getText().toString();
    }

    /** A slow finger drag by whole items (positive: to later values), then release. */
    private static void drag(WheelView wheel, int items) {
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        float y = 1000;
        touch(wheel, t, MotionEvent.ACTION_DOWN, y);
        touch(wheel, t + 1000, MotionEvent.ACTION_MOVE, y + 1);
        touch(wheel, t + 2000, MotionEvent.ACTION_MOVE, y - items * item);
        touch(wheel, t + 3000, MotionEvent.ACTION_UP, y - items * item);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void touch(View v, long time, int action, float y) {
        MotionEvent e = MotionEvent.obtain(time, time, action, 10, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
