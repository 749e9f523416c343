/*
 * Checks that the app answers the WeChat refresh broadcast by sending its own register broadcast,
 * which carries the registerapp URI with the login app id and the app's package name.
 * StandIn.server() runs first so this test gets the same in-order AsyncTask executor and
 * ButterKnife click setup as the other tests.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellavex.app.MyApplication;
import com.vellavex.app.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Before
    public void setUp() {
        StandIn.server();
    }

    @Test
    public void weChatRefreshBroadcastRegistersTheAppUnderItsLoginId() {
        MyApplication app = MyApplication.mApp;
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        StandIn.settle();

        // The loop keeps the last matching broadcast, so a register sent more than once is judged
        // by its final copy; if none was sent, register stays null and the asserts below throw.
        Intent register = null;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) {
                register = sent;
            }
        }
        // the id WeChat login asks with (LoginActivity, WXEntryActivity)
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", register.getStringExtra("_mmessage_content"));
        assertEquals(app.getPackageName(), register.getStringExtra("_mmessage_appPackage"));
    }
}
