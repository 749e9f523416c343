/*
 * Shows a full-screen popup that pages through a list of images with a ViewPager, with a row of
 * dots marking the current page. The constructor inflates the layout and finds the pager and dot
 * container. initViewPager must then be called with the image list before anything is shown. It
 * builds one ImageView and one dot per entry, hands the prebuilt views to an adapter, and installs
 * a page listener that moves the focused dot. Tapping any image dismisses the popup.
 */
package com.vellavex.app.widgets;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vellavex.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageViewPopupWindow extends PopupWindow {

    private Activity context;

    private View contentView;
    private ViewPager viewPager;
    private LinearLayout dotTipsLayout;

    /**
     * dots and imageViews run parallel to imageRes, so index i in each list refers to the same
     * image.
     */
    private List<View> dots = new ArrayList<>();
    private int currentItem = 0;
    RequestOptions options = new RequestOptions()
            .placeholder(R.mipmap.nopic)
            .error(R.mipmap.nopic)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

    private List<ImageView> imageViews = new ArrayList<>();
    private List<Map> imageRes;

    public ImageViewPopupWindow(Activity context) {
        super(context);

        this.context = context;

        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹出窗体可点击
        this.setOutsideTouchable(true);
        this.setFocusable(true);

        //设置弹出窗体的背景
        this.setBackgroundDrawable(new ColorDrawable(0x90000000));
        // The background set just above, 0x90000000, is black at alpha 0x90, which dims whatever
        // sits behind the images.
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_imgaeview_layout, null, false);
        this.setContentView(contentView);

        // viewpager
        viewPager = contentView.findViewById(R.id.view_pager);
        //提示点
        dotTipsLayout = contentView.findViewById(R.id.dot_tips);
    }


    public void initViewPager(List<Map> mapList) {
        imageRes = mapList;
        // Old dots and pages are cleared first, so initViewPager can be called again with a new
        // list without stacking views.
        dotTipsLayout.removeAllViews();

        //准备一组ImageView存放图片
        imageViews.clear();
        dots.clear();
        for (int i = 0; i < imageRes.size(); i++) {
            ImageView imageView = new ImageView(contentView.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each map needs a non-null "url" entry, because calling toString on a missing value
            // throws NullPointerException.
            Glide.with(context).load(imageRes.get(i).get("url").toString()).apply(options).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            imageViews.add(imageView);
            //同时添加点，点的数量与图片数量对应
            View dot = new View(contentView.getContext());
            // Page 0 is shown first, so only the first dot starts out focused.
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.dot_focused);
            } else {
                dot.setBackgroundResource(R.drawable.dot_gray);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // These sizes are raw pixels rather than dp, so the dots appear smaller on denser
            // screens.
            params.width = 15;
            params.height = 15;
            params.leftMargin = 5;
            params.rightMargin = 5;
            dot.setLayoutParams(params);
            dots.add(dot);
            dotTipsLayout.addView(dot);
        }

        //设置viewPager适配器
        viewPager.setAdapter(new MyAdapter());
        //设置viewPager页面切换监听器
        viewPager.clearOnPageChangeListeners();
        // Because earlier listeners are cleared on the line above, only this listener remains, and
        // each page change updates the dots once.
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     * 适配器
     */
    private class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageRes.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Returns the prebuilt ImageView for this page instead of creating a new one;
         * isViewFromObject then matches it by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, so after recreation the pager starts again from its
            // defaults.
            return null;
        }

    }

    /**
     * 监听器
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int arg0) {
            //state有三种状态（0，1，2）：
            //arg0 == 1的时候表示正在滑动
            //arg0 == 2的时候表示滑动结束
            //arg0 == 0的时候表示什么都没做，就是停在那
        }

        /**
         * Each new listener starts at 0, which matches the first dot that initViewPager marks as
         * focused.
         */
        private int oldPosition = 0;

        public void onPageScrolled(int i, float v, int i1) {
            // 当页面滚动时,会调用该方法
            // int position 当前显示页面的索引值
            // float positionOffset 由position标识的页面偏移量 0-1的百分比
            // int positionOffsetPixels 像素偏移量

        }

        /**
         * Example: with three images, swiping from page 0 to page 2 turns dot 0 gray and dot 2
         * focused, and stores 2 in oldPosition for the next change.
         */
        public void onPageSelected(int position) {
            //这个方法会在屏幕滚动后，里面显示的是最终页面的Position
            //根据索引设置相应位置点处于选取状态
            currentItem = position;
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_gray);
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
        }

    }


}
