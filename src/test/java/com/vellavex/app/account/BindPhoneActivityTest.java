/*
 * Tests the phone-binding screen for a signed-in member. A code is requested for the new phone
 * through send_sms, typed into sms_code and submitted with cancel_btn, after which the server, the
 * app's login account and the LOGINED cache all carry the new phone. It also covers the back key
 * on an account with no phone, which asks in a dialog and then logs out to LoginActivity. Finally
 * it checks the toasts for a short phone, a short code and a wrong code.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.login.LoginActivity;
import com.vellavex.app.activity.member.BindPhoneActivity;
import com.vellavex.app.config.LoginAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    private static final String NEW_PHONE = "13800040602";

    private BindPhoneActivity bind;
    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13800040601");
        bind = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
    }

    private void requestCode(String phone) {
        ((TextView) bind.findViewById(R.id.phone)).setText(phone);
        bind.findViewById(R.id.send_sms).performClick();
        StandIn.settle();
    }

    private void bindWith(String code) {
        ((EditText) bind.findViewById(R.id.sms_code)).setText(code);
        bind.findViewById(R.id.cancel_btn).performClick();
        StandIn.settle();
    }

    @Test
    public void codeIsSentToTheNewPhoneWithACountdown() {
        requestCode(NEW_PHONE);
        assertNotNull(Account.smsCode(NEW_PHONE, "changePhone"));
        // The label reads 29s once the request has been answered, which shows the countdown has
        // started.
        assertEquals("29s", ((TextView) bind.findViewById(R.id.send_sms)).getText().toString());
    }

    @Test
    public void newPhoneIsBoundWithItsCode() {
        requestCode(NEW_PHONE);
        bindWith(Account.smsCode(NEW_PHONE, "changePhone"));

        assertEquals(NEW_PHONE, member.get("phone"));
        assertEquals(NEW_PHONE, MyApplication.mApp.getLoginAccount().getPrincipal().get("phone"));
        assertEquals(NEW_PHONE, ((LoginAccount) MyApplication.mApp.mCache.getAsObject("LOGINED")).getPrincipal().get("phone"));
        assertTrue(bind.isFinishing());
    }

    @Test
    public void backWithoutAPhoneLogsOutToLogin() {
        // Blanking the phone in the live login account is what makes the back key ask before
        // leaving, instead of just finishing.
        MyApplication.mApp.getLoginAccount().getPrincipal().put("phone", "");
        bind.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The screen must stay open while the dialog waits for an answer.
        assertFalse(bind.isFinishing());
        Account.tapDialog(R.id.positive_btn);

        assertNull(MyApplication.mApp.getLoginAccount());
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED"));
        assertTrue(bind.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongInputIsRefused() {
        requestCode("1380004");
        assertEquals("请填写正确的手机号！", ShadowToast.getTextOfLatestToast());
        bindWith("123");
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());

        requestCode(NEW_PHONE);
        String code = Account.smsCode(NEW_PHONE, "changePhone");
        // Picks a six-digit code that differs from the one sent, whichever code the server chose,
        // so the server itself has to reject it.
        bindWith(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A rejected code leaves the member's phone at the number it signed in with.
        assertEquals("13800040601", member.get("phone"));
        assertFalse(bind.isFinishing());
    }
}
