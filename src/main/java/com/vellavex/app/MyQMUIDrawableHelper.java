/*
 * Renders a view into a new bitmap whose height can exceed the visible area, such as the full
 * content of a scrolling view.
 */
package com.vellavex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class MyQMUIDrawableHelper {

    /**
     * 把整个视图（含滚动区域外的部分）画成图片
     *
     * @param height 图片高度，如 ScrollView 内容总高度
     */
    public static Bitmap createBitmapFromView(View view, int height) {
        // Bitmap.createBitmap throws IllegalArgumentException if the view's width or the given
        // height is zero or less, for example before layout.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first keeps transparent parts of the view from coming out transparent
        // in the image.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
