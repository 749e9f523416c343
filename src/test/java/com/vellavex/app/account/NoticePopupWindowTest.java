package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.SplashActivity;
import com.vellavex.app.widgets.NoticePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class NoticePopupWindowTest {

    private Activity host;
    private final List<Message> received = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
        host = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private NoticePopupWindow show(NoticePopupWindow popup) {
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popup;
    }

    private TextView text(NoticePopupWindow popup, int id) {
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void agreeingSendsTheNoticeCodeWithTheDay() {
        NoticePopupWindow popup = show(new NoticePopupWindow(host, "接种提示", "请确认宝宝近三天无发热", Account.recorder(received)));
        assertEquals("接种提示", text(popup, R.id.title).getText().toString());
        assertEquals("请确认宝宝近三天无发热", text(popup, R.id.brief).getText().toString());
        assertEquals("同意授权", text(popup, R.id.agree).getText().toString());
        popup.changeCode(1108, "设置接种时间");
        popup.showDays(true, "2026-12-20");
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.item_days).getVisibility());
        assertEquals("12", text(popup, R.id.item_month).getText().toString());

        text(popup, R.id.agree).performClick();
        StandIn.settle();
        assertFalse(popup.isShowing());
        assertEquals(1108, received.get(0).what);
        assertEquals("2026-12-20", received.get(0).getData().getString("day"));
    }

    @Test
    public void cancellingSends1119ASecondLater() {
        NoticePopupWindow popup = show(new NoticePopupWindow(host, "会员提示", "该功能需开通会员", "暂不开通", "立即开通", Account.recorder(received)));
        assertEquals("暂不开通", text(popup, R.id.cancel).getText().toString());
        assertEquals("立即开通", text(popup, R.id.agree).getText().toString());

        text(popup, R.id.cancel).performClick();
        assertFalse(popup.isShowing());
        assertTrue(received.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1119, received.get(0).what);
    }

    @Test
    public void plainNoticeOnlyCloses() {
        NoticePopupWindow popup = show(new NoticePopupWindow(host, "温馨提示", "预约成功"));
        text(popup, R.id.agree).performClick();
        StandIn.settle();
        assertFalse(popup.isShowing());
    }
}
