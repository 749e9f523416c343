/*
 * Shows each popup over a SplashActivity host, as the app's own callers show them, and drives it
 * through its buttons. Popups that report back get Account.recorder(received), and the tests read
 * the what code and data of the messages collected in received. Some buttons send at once while
 * others send a second later. For those, the test checks that received is empty, idles the main
 * looper for one second, then reads the message.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.SplashActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.app.widgets.NoticePopupWindow;
import com.vellavex.app.widgets.ProtocolPopupWindow;
import com.vellavex.app.widgets.TIpsPopupWindow;
import com.vellavex.app.widgets.UpgradePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The notice, tips, upgrade and consent popups, shown over the launcher screen as their callers show them. */
@RunWith(RobolectricTestRunner.class)
public class PopupWindowsTest {

    private Activity host;
    /**
     * Collects messages in arrival order; JUnit builds a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<Message> received = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
        host = Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /**
     * Shows the popup centred on the host's decor view and returns it as its own type, so tests
     * can call its methods.
     */
    private <T extends PopupWindow> T show(T popup) {
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        return popup;
    }

    private static String text(PopupWindow popup, int id) {
        return ((TextView) popup.getContentView().findViewById(id)).getText().toString();
    }

    /**
     * Settles after the click so that anything the button hands on has run before the test checks.
     */
    private static void tap(PopupWindow popup, int id) {
        popup.getContentView().findViewById(id).performClick();
        StandIn.settle();
    }

    @Test
    public void noticeAgreedSendsItsCodeWithTheDay() {
        NoticePopupWindow popup = show(new NoticePopupWindow(host, "接种提示", "请确认宝宝近三天无发热", Account.recorder(received)));
        assertEquals("接种提示", text(popup, R.id.title));
        assertEquals("同意授权", text(popup, R.id.agree));
        // changeCode replaces the code sent on agree and the brief text; showDays reveals
        // item_days, and its day comes back under day in the message data.
        popup.changeCode(1108, "设置接种时间");
        popup.showDays(true, "2026-12-20");
        assertEquals("设置接种时间", text(popup, R.id.brief));
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.item_days).getVisibility());
        tap(popup, R.id.agree);
        assertFalse(popup.isShowing());
        assertEquals(1108, received.get(0).what);
        assertEquals("2026-12-20", received.get(0).getData().getString("day"));
    }

    @Test
    public void noticeCancelledSends1119ASecondLater() {
        // The five-argument form sets the cancel and agree labels; cancel sends nothing at once
        // and 1119 only after a second.
        NoticePopupWindow popup = show(new NoticePopupWindow(host, "会员提示", "该功能需开通会员", "暂不开通", "立即开通", Account.recorder(received)));
        assertEquals("暂不开通", text(popup, R.id.cancel));
        tap(popup, R.id.cancel);
        assertFalse(popup.isShowing());
        assertTrue(received.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1119, received.get(0).what);

        // The two-argument notice has no handler; agree just closes it.
        NoticePopupWindow plain = show(new NoticePopupWindow(host, "温馨提示", "预约成功"));
        tap(plain, R.id.agree);
        assertFalse(plain.isShowing());
    }

    @Test
    public void tipIsReadAndClosedWithAnOptional1102() {
        TIpsPopupWindow plain = show(new TIpsPopupWindow(host, "体检预约需提前一天"));
        // changeTips replaces the text shown in brief after the popup is showing.
        plain.changeTips("请携带宝宝的接种本");
        assertEquals("请携带宝宝的接种本", text(plain, R.id.brief));
        tap(plain, R.id.agree);
        assertFalse(plain.isShowing());

        // With a handler, agree closes the popup and sends 1102 one second later.
        TIpsPopupWindow withHandler = show(new TIpsPopupWindow(host, "保存成功", Account.recorder(received)));
        tap(withHandler, R.id.agree);
        assertTrue(received.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1102, received.get(0).what);
    }

    @Test
    public void upgradeAcceptedAsksForTheNewVersionsApk() {
        // Agreeing builds apkUrl from Constants.GET_APK and the version, so 2.2.0 gives
        // /qmy_2.2.0.apk and apkName 2.2.0.apk, sent with what 0x63.
        UpgradePopupWindow popup = show(new UpgradePopupWindow(host, Account.recorder(received), "2.2.0"));
        assertTrue(text(popup, R.id.brief).startsWith("【优化】"));
        tap(popup, R.id.do_upgrade);
        assertFalse(popup.isShowing());
        assertEquals(0x63, received.get(0).what);
        assertEquals(Constants.GET_APK + "/qmy_2.2.0.apk", received.get(0).getData().getString("apkUrl"));
        assertEquals("2.2.0.apk", received.get(0).getData().getString("apkName"));

        UpgradePopupWindow dismissed = show(new UpgradePopupWindow(host, Account.recorder(received), "2.2.0"));
        // Closing sends nothing, so received still holds only the first popup's message.
        tap(dismissed, R.id.do_close);
        assertFalse(dismissed.isShowing());
        assertEquals(1, received.size());
    }

    /** Nothing in the app shows the consent popup; it is shown here as its constructor allows. */
    @Test
    public void consentLinksOpenTheirPagesAndAgreeingCloses() {
        Account.appConfig();
        ProtocolPopupWindow popup = show(new ProtocolPopupWindow(host, MyApplication.mApp, null));
        TextView brief = popup.getContentView().findViewById(R.id.brief);
        Spanned text = (Spanned) brief.getText();
        // The brief text holds two clickable spans over the two bracketed titles; each opens a
        // page under APP_ROOT_URL with the matching title extra.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals("《注册协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        links[0].onClick(brief);
        Intent page = shadowOf(host).getNextStartedActivity();
        assertEquals("注册协议", page.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/protocol.html", page.getStringExtra("url"));
        links[1].onClick(brief);
        page = shadowOf(host).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertEquals(Constants.APP_ROOT_URL + "/privacy.html", page.getStringExtra("url"));

        // Agreeing closes the popup and leaves the host running, unlike refusing.
        tap(popup, R.id.agree);
        assertFalse(popup.isShowing());
        assertFalse(host.isFinishing());
    }

    @Test
    public void consentRefusedClosesTheApp() {
        ProtocolPopupWindow popup = show(new ProtocolPopupWindow(host, MyApplication.mApp, null));
        // Refusing closes the popup and finishes the host activity as well.
        tap(popup, R.id.disagree);
        assertFalse(popup.isShowing());
        assertTrue(host.isFinishing());
    }
}
