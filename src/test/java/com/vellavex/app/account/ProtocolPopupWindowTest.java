package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.QMUIWebActivity;
import com.vellavex.app.activity.SplashActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.widgets.ProtocolPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nothing in the app shows this consent popup; it is shown over the launcher screen as its constructor allows. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolPopupWindowTest {

    private Activity host;
    private ProtocolPopupWindow popup;

    @Before
    public void setUp() {
        StandIn.server();
        Account.appConfig();
        host = Robolectric.buildActivity(SplashActivity.class).setup().get();
        popup = new ProtocolPopupWindow(host, MyApplication.mApp, null);
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private Intent open(ClickableSpan link, TextView brief) {
        link.onClick(brief);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void linksOpenTheAgreementAndPrivacyPages() {
        TextView brief = popup.getContentView().findViewById(R.id.brief);
        Spanned text = (Spanned) brief.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《注册协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());

        Intent page = open(links[0], brief);
        assertEquals(QMUIWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("注册协议", page.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/protocol.html", page.getStringExtra("url"));
        page = open(links[1], brief);
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/privacy.html", page.getStringExtra("url"));
    }

    @Test
    public void agreeingOnlyCloses() {
        popup.getContentView().findViewById(R.id.agree).performClick();
        assertFalse(popup.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        popup.getContentView().findViewById(R.id.disagree).performClick();
        assertFalse(popup.isShowing());
        assertTrue(host.isFinishing());
    }
}
