/*
 * A Banner whose height follows its width: after the normal measure pass it sets its layout height
 * to 0.3 times the measured width.
 */
package com.vellavex.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.youth.banner.Banner;

public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //高度按宽度的 0.3 倍设置
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getLayoutParams();
        // Example: a 1080 px wide banner gets a height of 324. The cast above requires the parent
        // to be a LinearLayout; otherwise it throws ClassCastException.
        layoutParams.height = Double.valueOf(getMeasuredWidth() * 0.3).intValue();
        this.setLayoutParams(layoutParams);
    }

}
