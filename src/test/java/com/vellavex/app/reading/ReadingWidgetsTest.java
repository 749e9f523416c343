/*
 * Exercises reading widgets hosted on a bare Activity: the poster popup, the picture viewer, the
 * share sheet, the banner's height and the grid's full height. Widgets that report back do so
 * through a main-looper Handler. Its messages are copied into received, so tests read what was
 * sent after settling.
 */
package com.vellavex.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.entity.ShareMessage;
import com.vellavex.app.http.Constants;
import com.vellavex.app.widgets.HaibaoPopupWindow;
import com.vellavex.app.widgets.ImageViewPopupWindow;
import com.vellavex.app.widgets.MyBanner;
import com.vellavex.app.widgets.MyGridView;
import com.vellavex.app.widgets.SharePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadingWidgetsTest {

    private Activity host;
    private View root;
    /**
     * Copies of each message the handler got, in arrival order. Message.obtain(msg) copies the
     * message because the looper recycles the original once handleMessage returns.
     */
    private final List<Message> received = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
        }
    };

    @Before
    public void setUp() {
        StandIn.server();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // The decor view is the parent each popup is shown against.
        root = host.getWindow().getDecorView();
    }

    /**
     * A picture entry as the viewer takes it: a one-key map with a url under Constants.HOST.
     */
    private static Map<String, String> pic(String name) {
        return Collections.singletonMap("url", Constants.HOST + "/upload/" + name);
    }

    /**
     * The resource id the view's background drawable was created from, used to tell a focused dot
     * from a grey one.
     */
    private int drawable(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void posterTapHandsItsImageOnAndCloses() {
        // The poster address the popup is built on; the same string must come back in the handler
        // message.
        String poster = Constants.HOST + "/pay/haibao/show?productName=%E7%BA%B8%E5%B0%BF%E8%A3%A4";
        HaibaoPopupWindow popup = new HaibaoPopupWindow(host, poster, handler);
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        popup.getContentView().findViewById(R.id.haibao).performClick();
        StandIn.settle();

        assertFalse(popup.isShowing());
        // Tapping the image closes the popup and sends a message with what 1025, carrying the
        // address under imageUrl.
        assertEquals(1025, received.get(0).what);
        assertEquals(poster, received.get(0).getData().getString("imageUrl"));
    }

    @Test
    public void pictureViewerSwipesAndClosesOnTap() {
        ImageViewPopupWindow popup = new ImageViewPopupWindow(host);
        popup.initViewPager(Arrays.asList(pic("a.png"), pic("b.png"), pic("c.png")));
        popup.showAtLocation(root, Gravity.TOP, 0, 0);
        ViewPager pager = popup.getContentView().findViewById(R.id.view_pager);
        ViewGroup dots = popup.getContentView().findViewById(R.id.dot_tips);
        // There is one dot per picture, three here, and the first is focused at the start.
        assertEquals(3, dots.getChildCount());
        assertEquals(R.drawable.dot_focused, drawable(dots.getChildAt(0)));

        // Moving to page 1 moves the focus from dot 0 to dot 1.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.dot_gray, drawable(dots.getChildAt(0)));
        assertEquals(R.drawable.dot_focused, drawable(dots.getChildAt(1)));
        StandIn.settle();
        // Tapping the shown page closes the viewer.
        pager.getChildAt(0).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void shareSheetSharesToThePickedPlatformAndReportsTheItem() {
        SharePopupWindow popup = new SharePopupWindow(host, MyApplication.mApp, handler);
        popup.modifyMessage(new ShareMessage(1, "P8301", "宝宝六个月辅食表", Constants.ARTICLE_ROOT_URL + "/materials/P8301",
                "一周辅食安排", ""));
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        RecyclerView platforms = popup.getContentView().findViewById(R.id.platform_list_view);
        List<String> names = new ArrayList<>();
        // Reads each platform row's name; Pages.row lays the list out so each row has a view
        // holder.
        for (int i = 0; i < platforms.getAdapter().getItemCount(); i++) {
            names.add(((TextView) Pages.row(platforms, i).findViewById(R.id.item_name)).getText().toString());
        }
        assertEquals(Arrays.asList("微信", "朋友圈", "微信收藏", "QQ"), names);
        // Index 3 is the fourth platform, whose share goes through a chooser wrapping text made of
        // the title, a space and the url.
        Pages.row(platforms, 3).performClick();
        StandIn.settle();

        Intent send = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("宝宝六个月辅食表 " + Constants.ARTICLE_ROOT_URL + "/materials/P8301", send.getStringExtra(Intent.EXTRA_TEXT));
        // The sheet then reports the item to the handler with what 929, its serial and its type,
        // and closes.
        assertEquals(929, received.get(0).what);
        assertEquals("P8301", received.get(0).getData().getString("serial"));
        assertEquals(1, received.get(0).getData().getInt("type"));
        assertFalse(popup.isShowing());
    }

    @Test
    public void bannerIsThreeTenthsOfItsWidthHigh() {
        LinearLayout column = new LinearLayout(host);
        MyBanner banner = new MyBanner(host);
        column.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
        // Measured at a width of 1000, the banner sets its own layout height to three tenths of
        // the width, 300, replacing the 100 it was given.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));

        assertEquals(300, banner.getLayoutParams().height);
    }

    @Test
    public void gridShowsAllItsRowsInsideAScrollView() {
        MyGridView grid = new MyGridView(host);
        // Nine items in three columns make three rows, each at least 100 high.
        grid.setNumColumns(3);
        grid.setAdapter(new ArrayAdapter<String>(host, android.R.layout.simple_list_item_1,
                Arrays.asList("疫苗", "体检", "产检", "月经", "成长", "医生", "门店", "商城", "专题")) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View item = super.getView(position, convertView, parent);
                item.setMinimumHeight(100);
                return item;
            }
        });
        // Measured with an UNSPECIFIED height, as inside a scroll view, the grid must still be at
        // least 3 × 100 = 300 high so every row shows.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        assertTrue(grid.getMeasuredHeight() >= 300);
    }
}
