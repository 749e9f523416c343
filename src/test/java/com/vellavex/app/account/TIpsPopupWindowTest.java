package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.SplashActivity;
import com.vellavex.app.widgets.TIpsPopupWindow;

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
public class TIpsPopupWindowTest {

    private Activity host;

    @Before
    public void setUp() {
        StandIn.server();
        host = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void tipIsReadAndClosed() {
        TIpsPopupWindow popup = new TIpsPopupWindow(host, "体检预约需提前一天");
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        TextView brief = popup.getContentView().findViewById(R.id.brief);
        assertEquals("体检预约需提前一天", brief.getText().toString());
        popup.changeTips("请携带宝宝的接种本");
        assertEquals("请携带宝宝的接种本", brief.getText().toString());

        popup.getContentView().findViewById(R.id.agree).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void closingWithAHandlerSends1102ASecondLater() {
        List<Message> received = new ArrayList<>();
        TIpsPopupWindow popup = new TIpsPopupWindow(host, "保存成功", Account.recorder(received));
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        popup.getContentView().findViewById(R.id.agree).performClick();
        assertFalse(popup.isShowing());
        assertTrue(received.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1102, received.get(0).what);
    }
}
