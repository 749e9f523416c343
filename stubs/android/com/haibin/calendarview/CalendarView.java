/* Stand-in for the haibin CalendarView library (not served by any registry): a month grid that starts on
   the current month, draws the scheme dates it is given, selects a day on tap (OnCalendarSelectListener)
   and turns to the next or previous month on a horizontal swipe (OnMonthChangeListener,
   OnYearChangeListener). Written from the app's callers. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {

    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};

    private int mCurYear;
    private int mCurMonth;
    private int mCurDay;
    //当前显示的年月
    private int mYear;
    private int mMonth;
    private Calendar mSelected;
    private Map<String, Calendar> mSchemes = new HashMap<>();

    private OnCalendarSelectListener mCalendarSelectListener;
    private OnMonthChangeListener mMonthChangeListener;
    private OnYearChangeListener mYearChangeListener;

    private Paint mWeekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mDayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mWeekHeight;
    private float mRowHeight;
    private float mSwipeDistance;
    private float mDownX;
    private float mDownY;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mWeekHeight = 30 * density;
        mRowHeight = 46 * density;
        mSwipeDistance = 40 * density;

        mWeekPaint.setColor(0xFF999999);
        mWeekPaint.setTextSize(12 * density);
        mWeekPaint.setTextAlign(Paint.Align.CENTER);
        mDayPaint.setTextSize(15 * density);
        mDayPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeTextPaint.setColor(0xFFFFFFFF);
        mSchemeTextPaint.setTextSize(9 * density);
        mSchemeTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectPaint.setColor(0xFF00C178);
        mSelectPaint.setStyle(Paint.Style.STROKE);
        mSelectPaint.setStrokeWidth(2 * density);

        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mYear = mCurYear;
        mMonth = mCurMonth;
        mSelected = newCalendar(mCurYear, mCurMonth, mCurDay);
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.mCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.mMonthChangeListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.mYearChangeListener = listener;
    }

    /**
     * 添加标记，键为 Calendar.toString()
     */
    public void addSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.putAll(schemes);
        invalidate();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (mRowHeight * 7), widthMeasureSpec);
        int height = resolveSize((int) (mWeekHeight + mRowHeight * 6), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEKS[i], cellWidth * i + cellWidth / 2, mWeekHeight / 2 - (mWeekPaint.ascent() + mWeekPaint.descent()) / 2, mWeekPaint);
        }
        int offset = firstWeekDay();
        int days = monthDays();
        float radius = Math.min(cellWidth, mRowHeight) / 2 - 3 * getResources().getDisplayMetrics().density;
        for (int day = 1; day <= days; day++) {
            int index = offset + day - 1;
            float cx = cellWidth * (index % 7) + cellWidth / 2;
            float cy = mWeekHeight + mRowHeight * (index / 7) + mRowHeight / 2;
            Calendar scheme = mSchemes.get(Calendar.key(mYear, mMonth, day));
            if (scheme != null) {
                mSchemePaint.setColor(scheme.schemeColor());
                canvas.drawCircle(cx, cy, radius, mSchemePaint);
            }
            if (mSelected != null && mSelected.getYear() == mYear && mSelected.getMonth() == mMonth && mSelected.getDay() == day) {
                canvas.drawCircle(cx, cy, radius, mSelectPaint);
            }
            if (scheme != null) {
                mDayPaint.setColor(0xFFFFFFFF);
            } else if (mYear == mCurYear && mMonth == mCurMonth && day == mCurDay) {
                mDayPaint.setColor(0xFF00C178);
            } else {
                mDayPaint.setColor(0xFF333333);
            }
            float textY = cy - (mDayPaint.ascent() + mDayPaint.descent()) / 2;
            if (scheme != null && scheme.scheme() != null && scheme.scheme().length() > 0) {
                canvas.drawText(String.valueOf(day), cx, textY - radius / 4, mDayPaint);
                canvas.drawText(scheme.scheme(), cx, textY + radius / 2, mSchemeTextPaint);
            } else {
                canvas.drawText(String.valueOf(day), cx, textY, mDayPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                if (Math.abs(dx) > mSwipeDistance && Math.abs(dx) > Math.abs(dy)) {
                    //左滑下个月，右滑上个月
                    changeMonth(dx < 0 ? 1 : -1);
                } else {
                    performClick();
                    selectAt(event.getX(), event.getY());
                }
                return true;
        }
        return true;
    }

    private void selectAt(float x, float y) {
        if (y < mWeekHeight) {
            return;
        }
        int column = (int) (x / (getWidth() / 7f));
        int row = (int) ((y - mWeekHeight) / mRowHeight);
        if (column < 0 || column > 6 || row < 0 || row > 5) {
            return;
        }
        int day = row * 7 + column - firstWeekDay() + 1;
        // Cells before the 1st and after the last day are left blank here, and taps on them are
        // dropped. The library's default month view fills those cells with days of the
        // neighbouring months.
        if (day < 1 || day > monthDays()) {
            return;
        }
        mSelected = newCalendar(mYear, mMonth, day);
        invalidate();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, true);
        }
    }

    private void changeMonth(int step) {
        int oldYear = mYear;
        mMonth += step;
        if (mMonth > 12) {
            mMonth = 1;
            mYear++;
        } else if (mMonth < 1) {
            mMonth = 12;
            mYear--;
        }
        invalidate();
        if (mMonthChangeListener != null) {
            mMonthChangeListener.onMonthChange(mYear, mMonth);
        }
        if (mYear != oldYear && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(mYear);
        }
    }

    /**
     * 当月1号是星期几，星期日为0
     */
    private int firstWeekDay() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        return calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private int monthDays() {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear, mMonth - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private static Calendar newCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    public interface OnCalendarSelectListener {

        /**
         * This stub has no date range and never calls onCalendarOutOfRange. The library calls it
         * when a tapped date falls outside the range set on the view.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {

        void onMonthChange(int year, int month);
    }

    public interface OnYearChangeListener {

        void onYearChange(int year);
    }
}
