package com.vellavex.app;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Test helper: taps days on the booking screens' month grid (the CalendarView stand-in). */
public final class Calendars {

    private Calendars() {
    }

    /**
     * Lays the calendar out 700 px wide, swipes it to next month when asked (the first time), taps that
     * month's 15th and answers it as yyyy-MM-dd.
     */
    public static String tapNextMonths15th(View calendar, boolean swipeFirst) {
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        calendar.layout(0, 0, calendar.getMeasuredWidth(), calendar.getMeasuredHeight());
        if (swipeFirst) {
            touch(calendar, 600, 100, 100, 100);
        }
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        next.set(Calendar.DAY_OF_MONTH, 1);
        int index = next.get(Calendar.DAY_OF_WEEK) - 1 + 14;
        float density = calendar.getResources().getDisplayMetrics().density;
        float x = 100 * (index % 7) + 50;
        float y = 30 * density + 46 * density * (index / 7) + 23 * density;
        touch(calendar, x, y, x, y);
        next.set(Calendar.DAY_OF_MONTH, 15);
        StandIn.settle();
        return new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
    }

    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
