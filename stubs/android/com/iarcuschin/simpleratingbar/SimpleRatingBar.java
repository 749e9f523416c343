/* Stand-in for the SimpleRatingBar library (com.iarcuschin:simpleratingbar, not served by any registry):
   a row of stars filled up to the rating; a tap or drag sets the rating in whole stars unless the bar is
   an indicator. The layout's android:numStars (default 5) and android:isIndicator (default false) are read
   from the AttributeSet. Written from the app's callers. */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SimpleRatingBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int mNumStars;
    private boolean mIndicator;
    private float mRating;

    private float mStarSize;
    private float mStarGap;
    private Paint mEmptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mStarPath = new Path();

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:numStars and android:isIndicator from the layout. The library's own view
        // takes its settings from its srb_ attributes, such as srb_numberOfStars and
        // srb_isIndicator.
        mNumStars = attrs.getAttributeIntValue(ANDROID_NS, "numStars", 5);
        mIndicator = attrs.getAttributeBooleanValue(ANDROID_NS, "isIndicator", false);
        float density = getResources().getDisplayMetrics().density;
        mStarSize = 20 * density;
        mStarGap = 4 * density;
        mEmptyPaint.setColor(0xFFDDDDDD);
        mFillPaint.setColor(0xFFFFB400);
    }

    public float getRating() {
        return mRating;
    }

    public void setRating(float rating) {
        this.mRating = Math.max(0, Math.min(rating, mNumStars));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mNumStars * mStarSize + (mNumStars - 1) * mStarGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        for (int i = 0; i < mNumStars; i++) {
            float left = getPaddingLeft() + i * (size + mStarGap);
            buildStar(left, top, size);
            canvas.drawPath(mStarPath, mEmptyPaint);
            float fill = Math.max(0, Math.min(1, mRating - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                canvas.drawPath(mStarPath, mFillPaint);
                canvas.restore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIndicator) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setRating(ratingAt(event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
                setRating(ratingAt(event.getX()));
                performClick();
                return true;
        }
        return true;
    }

    /**
     * 触摸位置所在的星星，整颗计分
     */
    private int ratingAt(float x) {
        int star = (int) ((x - getPaddingLeft()) / (starSize() + mStarGap)) + 1;
        return Math.max(1, Math.min(star, mNumStars));
    }

    /**
     * 星星大小随视图高度，放不下时随宽度
     */
    private float starSize() {
        return Math.min(getHeight() - getPaddingTop() - getPaddingBottom(),
                (getWidth() - getPaddingLeft() - getPaddingRight() - (mNumStars - 1) * mStarGap) / mNumStars);
    }

    /**
     * 五角星，外接正方形左上角 (left, top)，边长 size
     */
    private void buildStar(float left, float top, float size) {
        mStarPath.reset();
        float cx = left + size / 2;
        float cy = top + size / 2 + size * 0.05f;
        float outer = size / 2;
        float inner = outer * 0.4f;
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float r = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }
}
