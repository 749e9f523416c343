/*
 * Exercises LoginActivity's sign-in paths: phone plus SMS code, WeChat through WXEntryActivity,
 * and Alipay through the activity's private openAuthCallback field. It also covers the agreement
 * links, the consent dialog, back-key confirmation and form validation. setUp clears the cached
 * login before building the activity, so each test starts signed out, then agrees to the consent
 * dialog that shows on opening. The type, tickAgreement and requestCode helpers fill the form, and
 * Account.smsCode reads back the code requestCode had issued. A successful path shows as the
 * screen finishing and the account appearing both on the application and in its cache.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.OpenAuthTask;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.login.LoginActivity;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.http.Constants;
import com.vellavex.app.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String PHONE = "13800040001";

    private LoginActivity login;
    private MyApplication app;

    @Before
    public void setUp() {
        StandIn.server();
        app = MyApplication.mApp;
        // Both the in-memory account and the LOGINED cache entry are cleared, because the tests
        // check each one separately and leftovers from an earlier test would decide the assertNull
        // checks.
        app.setLoginAccount(null);
        app.mCache.remove("LOGINED");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // the privacy notice shows on opening: agree
        Account.tapDialog(R.id.positive_btn);
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tickAgreement() {
        ((CheckBox) login.findViewById(R.id.protocol_agree)).setChecked(true);
    }

    /**
     * Requests a code for PHONE and settles, so that a code of the dynamic type exists for
     * Account.smsCode to read back.
     */
    private void requestCode() {
        type(R.id.account_input, PHONE);
        login.findViewById(R.id.send_sms).performClick();
        StandIn.settle();
    }

    @Test
    public void requestingSmsCodeSendsItAndCountsDown() {
        requestCode();
        assertNotNull(Account.smsCode(PHONE, "dynamic"));
        TextView send = login.findViewById(R.id.send_sms);
        // Straight after the request the button shows the 29s countdown label; idling the main
        // looper for 30 seconds runs the countdown out and restores the original label.
        assertEquals("29s", send.getText().toString());
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void phoneAndSmsCodeSignInCachesTheAccount() {
        requestCode();
        // The code typed is the one issued for the dynamic type by requestCode, so the sign-in
        // succeeds.
        type(R.id.pwd_input, Account.smsCode(PHONE, "dynamic"));
        tickAgreement();
        login.findViewById(R.id.login_btn).performClick();
        StandIn.settle();

        assertTrue(login.isFinishing());
        // The sign-in result code matches the 928 that InfoEditActivity returns on publish.
        assertEquals(928, shadowOf(login).getResultCode());
        LoginAccount cached = (LoginAccount) app.mCache.getAsObject("LOGINED");
        assertEquals(PHONE, cached.getPrincipal().get("phone"));
        // LOGINED_TIME is written alongside LOGINED; only its presence is checked, not its value.
        assertNotNull(app.mCache.getAsObject("LOGINED_TIME"));
        assertEquals(PHONE, app.getLoginAccount().getPrincipal().get("phone"));
    }

    @Test
    public void weChatSignInStoresTheLoginAndClosesTheScreen() {
        tickAgreement();
        login.findViewById(R.id.login_weichat).performClick();
        // Tapping WeChat only sends the auth request, so even after a second of looper time the
        // screen stays open until an auth response arrives.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(login.isFinishing());

        // WeChat hands its auth response to the app's WXEntryActivity
        Robolectric.buildActivity(WXEntryActivity.class, WeChat.authResponse("wx-40001")).setup();
        StandIn.settle();
        // The settle and the further 500 ms of main-looper time both run before the check, so work
        // that follows the auth response has run when isFinishing is read.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);

        assertTrue(login.isFinishing());
        assertEquals("wx-40001", app.getLoginAccount().getPrincipal().get("wechat"));
    }

    @Test
    public void alipaySignInCachesTheAccount() throws Exception {
        tickAgreement();
        // with no Alipay app here the SDK answers as it does without one
        login.findViewById(R.id.login_qq).performClick();
        // Without the Alipay app the tap ends in the failure toast, and the screen stays open
        // waiting on its callback.
        StandIn.settle();
        assertEquals("支付宝授权失败！", ShadowToast.getTextOfLatestToast());
        // Alipay answers the auth request with an auth code
        Bundle result = new Bundle();
        result.putString("auth_code", "zfb-40001");
        // openAuthCallback is private, so reflection fetches it; calling it with status 9000 and
        // an auth_code bundle drives the success path straight into the cache.
        Field field = LoginActivity.class.getDeclaredField("openAuthCallback");
        field.setAccessible(true);
        ((OpenAuthTask.Callback) field.get(login)).onResult(9000, "授权成功", result);
        StandIn.settle();

        assertTrue(login.isFinishing());
        LoginAccount cached = (LoginAccount) app.mCache.getAsObject("LOGINED");
        assertEquals("zfb-40001", cached.getPrincipal().get("alipay"));
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        TextView protocol = login.findViewById(R.id.show_protocol);
        // The agreement text carries exactly two touchable spans; each opens QMUIWebActivity with
        // a title extra and a URL under ARTICLE_ROOT_URL.
        QMUITouchableSpan[] spans = ((Spanned) protocol.getText()).getSpans(0, protocol.getText().length(), QMUITouchableSpan.class);
        assertEquals(2, spans.length);

        spans[0].onSpanClick(protocol);
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(QMUIWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("注册协议", page.getStringExtra("title"));
        assertEquals(Constants.ARTICLE_ROOT_URL + "/protocol/20200818104000TN.html", page.getStringExtra("url"));
        // What Account.served returns for the started page must hold a title element equal to the
        // title extra, so the link and the page agree.
        assertTrue(Account.served(page).contains("<title>注册协议</title>"));

        spans[1].onSpanClick(protocol);
        page = shadowOf(login).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(Constants.ARTICLE_ROOT_URL + "/protocol/20200113145114EW.html", page.getStringExtra("url"));
        assertTrue(Account.served(page).contains("<title>隐私政策</title>"));
    }

    @Test
    public void refusingTheTermsClosesTheApp() {
        // A second LoginActivity shows its own consent dialog; refusing it finishes that screen
        // and also the first one, which had already agreed.
        LoginActivity other = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Account.tapDialog(R.id.negative_btn);
        assertTrue(other.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void backAfterConfirmClosesTheApp() {
        // The first back press only asks for confirmation; the screen finishes once the dialog's
        // positive button is tapped.
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(login.isFinishing());
        Account.tapDialog(R.id.positive_btn);
        assertTrue(login.isFinishing());
    }

    @Test
    public void formMistakesAreShownAndNothingIsSent() {
        // A seven-digit number fails both the SMS request and the login button, each with its own
        // toast.
        type(R.id.account_input, "1380004");
        login.findViewById(R.id.send_sms).performClick();
        assertEquals("请填写正确的手机号！", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());

        type(R.id.account_input, PHONE);
        // A three-digit code is rejected before the agreement is looked at; with six digits the
        // unticked agreement becomes the next failure.
        type(R.id.pwd_input, "123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("验证码输入不正确", ShadowToast.getTextOfLatestToast());

        type(R.id.pwd_input, "123456");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("您尚未同意《服务协议》及《隐私政策》！", ShadowToast.getTextOfLatestToast());
        // The WeChat and Alipay taps are both blocked by the unticked agreement, their toast
        // differing from the login button's; only the latest toast is checked.
        login.findViewById(R.id.login_weichat).performClick();
        login.findViewById(R.id.login_qq).performClick();
        assertEquals("您尚未同意《服务协议》及隐私政策！", ShadowToast.getTextOfLatestToast());
        // Settling after all the blocked taps shows that none of them signed the user in or closed
        // the screen.
        StandIn.settle();
        assertNull(app.getLoginAccount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongSmsCodeShowsTheServerMessage() {
        requestCode();
        String code = Account.smsCode(PHONE, "dynamic");
        // Picks a six-digit code guaranteed to differ from the issued one: 111111 when the issued
        // code is 000000, otherwise 000000.
        type(R.id.pwd_input, code.equals("000000") ? "111111" : "000000");
        tickAgreement();
        login.findViewById(R.id.login_btn).performClick();
        StandIn.settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(app.getLoginAccount());
        assertFalse(login.isFinishing());
    }
}
