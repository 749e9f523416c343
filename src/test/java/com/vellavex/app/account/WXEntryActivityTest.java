/*
 * Drives WXEntryActivity with intents that WeChat builds as if returned from an auth request. It
 * covers three cases: a granted code, a denied authorisation and a code the server refuses. Each
 * test starts signed out, so any account found afterwards came from the activity. A granted code
 * must leave the activity finishing, with a cached LoginAccount, a Long sign-in time, and a
 * principal matching the server's member row. The other two cases must show a toast, finish and
 * leave no account.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.vellavex.app.MyApplication;
import com.vellavex.app.StandIn;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private MyApplication app;

    @Before
    public void setUp() {
        StandIn.server();
        app = MyApplication.mApp;
        // Both the in-memory account and the LOGINED cache entry are cleared, because the failure
        // tests assert null on the application's account.
        app.setLoginAccount(null);
        app.mCache.remove("LOGINED");
    }

    @Test
    public void authCodeSignsInTheAccountItNames() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.authResponse("wx-40101")).setup().get();
        StandIn.settle();

        assertTrue(entry.isFinishing());
        LoginAccount cached = (LoginAccount) app.mCache.getAsObject("LOGINED");
        assertEquals("wx-40101", cached.getPrincipal().get("wechat"));
        assertTrue(app.mCache.getAsObject("LOGINED_TIME") instanceof Long);
        Map<String, Object> member = StandIn.server().store.find("members", "wechat", "wx-40101");
        // Comparing serials ties the signed-in principal to the server's row for this WeChat id,
        // not only to the cached copy.
        assertEquals(member.get("serial"), app.getLoginAccount().getPrincipal().get("serial"));

        // the same WeChat account signs in again as the same member
        Robolectric.buildActivity(WXEntryActivity.class, WeChat.authResponse("wx-40101")).setup();
        StandIn.settle();
        assertEquals(1, StandIn.server().store.where("members", "wechat", "wx-40101").size());
    }

    @Test
    public void deniedAuthorisationShowsAToastAndCloses() {
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.response(denied)).setup().get();
        StandIn.settle();

        assertEquals("取消或拒绝授权", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(app.getLoginAccount());
    }

    @Test
    public void refusedCodeShowsTheServerMessage() {
        // An empty code is what gets refused here, and the toast shows the text of the server's
        // reply.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, WeChat.authResponse("")).setup().get();
        StandIn.settle();

        assertEquals("授权失败，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertNull(app.getLoginAccount());
    }
}
