/*
 * Tests the account-deletion screen. It shows the signed-in phone masked and sends a cancelAccount
 * code to that phone. With the right code the server deletes the member, and a toast and an alert
 * confirm it; the alert's positive button then clears the login account and its cache before the
 * screen finishes. A short code is refused on the screen and a wrong six-digit code by the server,
 * and in both cases the member is kept.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.CancelAccountActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountActivityTest {

    private static final String PHONE = "13800040701";

    private CancelAccountActivity cancel;
    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn(PHONE);
        cancel = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
    }

    private void requestCode() {
        cancel.findViewById(R.id.send_sms).performClick();
        StandIn.settle();
    }

    private void confirmWith(String code) {
        ((EditText) cancel.findViewById(R.id.sms_code)).setText(code);
        cancel.findViewById(R.id.cancel_btn).performClick();
        StandIn.settle();
    }

    @Test
    public void codeIsSentToTheAccountPhone() {
        // The middle of the 11-digit number is masked: 138****0701 keeps the first three digits
        // and the last four.
        assertEquals("138****0701", ((TextView) cancel.findViewById(R.id.phone)).getText().toString());
        requestCode();
        assertNotNull(Account.smsCode(PHONE, "cancelAccount"));
        assertEquals("29s", ((TextView) cancel.findViewById(R.id.send_sms)).getText().toString());
    }

    @Test
    public void accountIsDestroyedWithTheCode() {
        requestCode();
        confirmWith(Account.smsCode(PHONE, "cancelAccount"));

        assertEquals("账户已注销", ShadowToast.getTextOfLatestToast());
        // The member row is gone from the server's members table, looked up by the serial that
        // signIn returned.
        assertNull(StandIn.server().store.find("members", "serial", member.get("serial")));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账户已注销，如需继续使用，请重新注册。感谢您的使用！", shadowOf(dialog).getMessage().toString());
        // Signing out follows this positive-button tap, which is why the login asserts come after
        // it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();

        assertNull(MyApplication.mApp.getLoginAccount());
        assertNull(MyApplication.mApp.mCache.getAsObject("LOGINED"));
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void wrongCodeKeepsTheAccount() {
        // A five-digit code is refused on the screen with the fill-in toast, even before any code
        // has been requested.
        confirmWith("12345");
        assertEquals("请填写正确的验证码", ShadowToast.getTextOfLatestToast());

        requestCode();
        String code = Account.smsCode(PHONE, "cancelAccount");
        // Sends a six-digit code that differs from the real one, so the refusal comes from the
        // server.
        confirmWith(code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(StandIn.server().store.find("members", "serial", member.get("serial")));
        assertFalse(cancel.isFinishing());
    }
}
