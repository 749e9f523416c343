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
import com.vellavex.app.http.Constants;
import com.vellavex.app.widgets.UpgradePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpgradePopupWindowTest {

    private Activity host;
    private final List<Message> received = new ArrayList<>();
    private UpgradePopupWindow popup;

    @Before
    public void setUp() {
        StandIn.server();
        host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        popup = new UpgradePopupWindow(host, Account.recorder(received), "2.2.0");
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Test
    public void acceptingAsksForTheNewVersionsApk() {
        assertTrue(((TextView) popup.getContentView().findViewById(R.id.brief)).getText().toString().startsWith("【优化】"));
        popup.getContentView().findViewById(R.id.do_upgrade).performClick();
        StandIn.settle();

        assertFalse(popup.isShowing());
        assertEquals(0x63, received.get(0).what);
        assertEquals(Constants.GET_APK + "/qmy_2.2.0.apk", received.get(0).getData().getString("apkUrl"));
        assertEquals("2.2.0.apk", received.get(0).getData().getString("apkName"));
    }

    @Test
    public void dismissingAsksForNothing() {
        popup.getContentView().findViewById(R.id.do_close).performClick();
        StandIn.settle();
        assertFalse(popup.isShowing());
        assertTrue(received.isEmpty());
    }
}
