/*
 * Supplies images for HTML text shown in an HtmlTextView. Each image starts as an empty
 * placeholder drawable that draws nothing. Glide then fetches the bitmap in the background,
 * shrinks it to the text view's content width if needed, and sets the text again so the layout
 * picks up the new size.
 */
package com.vellavex.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * 网络图片加载，图片下载完成后按文本框宽度显示
 */
public class MyHtmlHttpImageGetter implements Html.ImageGetter {

    /**
     * The text view whose context, width, padding and resources are used, and whose text is set
     * again once an image arrives.
     */
    private HtmlTextView container;

    public MyHtmlHttpImageGetter(HtmlTextView textView) {
        this.container = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned at once with zero bounds, so the text lays out before the image exists; the
        // Glide callback fills it in later.
        final UrlDrawable urlDrawable = new UrlDrawable();
        Glide.with(container.getContext()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // 宽度超出文本框时等比缩小
                int maxWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // Height is scaled before width is overwritten so the aspect ratio holds: a
                    // 1200x800 bitmap with maxWidth 600 becomes 600x400.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                Drawable drawable = new BitmapDrawable(container.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                // The placeholder's bounds must match the real image, because the text layout
                // sizes the image span from the drawable it was first given.
                urlDrawable.setBounds(0, 0, width, height);
                urlDrawable.drawable = drawable;
                // 重新设置内容，刷新图片
                container.setText(container.getText());
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Once Glide clears the load, the bitmap may be recycled, so the placeholder goes
                // back to drawing nothing.
                urlDrawable.drawable = null;
            }
        });
        return urlDrawable;
    }

    /**
     * Placeholder handed to the text; it delegates drawing to the loaded drawable and stays blank
     * until one is set.
     */
    public class UrlDrawable extends BitmapDrawable {
        protected Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
