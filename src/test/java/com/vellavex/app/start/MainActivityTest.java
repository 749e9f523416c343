/*
 * Robolectric tests of what MainActivity does at start and in use. Each test sets up the shared
 * server store, the app cache (mCache) and the static MyApplication fields, then builds the
 * activity with Screen.main(), which runs it and waits for the app to finish. The tests then check
 * login restore and refresh, config and VIP plan loading, upgrade and APK download, push and IM
 * registration, children for the home card, phone binding, the back-key dialog and the location
 * fix. Tests lock server.store while they read or change it.
 */
package com.vellavex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.config.AppConfig;
import com.vellavex.app.config.LoginAccount;
import com.vellavex.app.http.Constants;
import com.vellavex.app.jpush.TagAliasOperatorHelper;
import com.vellavex.app.widgets.UpgradePopupWindow;
import com.vellavex.server.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.JMessageClient;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Server from StandIn.server(); tests touch its store only inside synchronized blocks on the
     * store.
     */
    private StandInServer server;
    private MyApplication app;

    @Before
    public void setUp() {
        server = StandIn.server();
        // The ButterKnife click guard is static, so a test that ended early would leave later
        // clicks in this class ignored.
        Screen.clicksEnabled();
        app = MyApplication.mApp;
        // These statics survive across tests in the JVM, so children loaded by one test would
        // inflate the counts checked in childrenAndPregnancyLoadedForHomeCard.
        MyApplication.childs.clear();
        MyApplication.homeChilds.clear();
        MyApplication.fetus = null;
    }

    /**
     * Inserts a "children" row owned by the member's serial, under the store lock, and returns
     * what insert returns; keys go in insertion order, and avatar and lastEndure stay empty.
     */
    static Map<String, Object> child(Map<String, Object> member, String type, String name, String birth, String gender) {
        Map<String, Object> child = new LinkedHashMap<>();
        child.put("member", member.get("serial"));
        child.put("type", type);
        child.put("name", name);
        child.put("avater", "");
        child.put("gender", gender);
        child.put("birth", birth);
        // Only the "怀孕期" type gets a due date, 100 days after today; every other type stores "".
        child.put("predictTime", "怀孕期".equals(type) ? LocalDate.now().plusDays(100).toString() : "");
        child.put("lastEndure", "");
        synchronized (StandIn.server().store) {
            return StandIn.server().store.insert("children", child);
        }
    }

    @Test
    public void bottomTabsSwitchPagesAndRecheckLogin() {
        StandIn.signIn("13900030001");
        MainActivity main = Screen.main();
        ViewPager pager = main.findViewById(R.id.viewPager);
        int[] tabs = {R.id.navigation_store, R.id.navigation_notifications, R.id.navigation_home, R.id.navigation_mine,
                R.id.navigation_dashboard};
        // Expected pager item for each tab above, by index. ViewPager starts at item 0, so the
        // dashboard tab (item 0) comes last, where its click is still a real page change.
        int[] pages = {1, 2, 3, 4, 0};
        for (int i = 0; i < tabs.length; i++) {
            Screen.click(main.findViewById(tabs[i]));
            assertEquals(pages[i], pager.getCurrentItem());
        }
        // the Shop tab lists the recommended stores
        assertNotNull(Screen.text(main.findViewById(R.id.viewPager), "贝贝母婴生活馆"));
        // Drains the intents started so far, so the startedName below sees only what the next page
        // change starts.
        Screen.started(main);

        // signed out meanwhile: the next page change opens LoginActivity
        app.setLoginAccount(null);
        // The pager is on item 0 here, so the mine tab (item 4) is a page change and triggers the
        // login check.
        Screen.click(main.findViewById(R.id.navigation_mine));
        assertEquals("LoginActivity", Screen.startedName(main));
    }

    @Test
    public void nobodySignedInOpensLogin() {
        // With no signIn, nothing is logged in, and start-up goes straight to LoginActivity.
        assertEquals("LoginActivity", Screen.startedName(Screen.main()));
    }

    @Test
    public void cachedLoginRestoredAndRefreshedAfterOneAndHalfHours() {
        StandIn.signIn("13900030002");
        // signIn leaves the account cached under "LOGINED"; its token is kept to prove the
        // restored one was replaced.
        LoginAccount cached = (LoginAccount) app.mCache.getAsObject("LOGINED");
        // Clearing the in-memory account forces MainActivity to restore it from the cache.
        app.setLoginAccount(null);
        // 2 × 3600 × 1000 = 7,200,000 ms ago, past 1.5 h (5,400,000 ms), so the restored login is
        // refreshed.
        app.mCache.put("LOGINED_TIME", new Date().getTime() - 2 * 3600 * 1000L);
        MainActivity main = Screen.main();
        assertNotEquals(cached.getAccess_token(), app.getLoginAccount().getAccess_token());
        synchronized (server.store) {
            // The server maps token type plus access token back to its member, so the new token
            // belongs to the same phone.
            assertEquals("13900030002", server.store.memberByToken(app.getLoginAccount().getToken_type()
                    + app.getLoginAccount().getAccess_token()).get("phone"));
        }
        // The refresh rewrites LOGINED_TIME to now; within the last minute allows for test run
        // time.
        assertTrue((Long) app.mCache.getAsObject("LOGINED_TIME") > new Date().getTime() - 60000);
        assertNotEquals("LoginActivity", Screen.startedName(main));
    }

    @Test
    public void loginWithinOneAndHalfHoursIsKept() {
        StandIn.signIn("13900030003");
        String token = app.getLoginAccount().getAccess_token();
        // 3,600,000 ms is under the 5,400,000 ms limit, so no refresh happens and the token stays.
        app.mCache.put("LOGINED_TIME", new Date().getTime() - 3600 * 1000L);
        Screen.main();
        assertEquals(token, app.getLoginAccount().getAccess_token());
    }

    @Test
    public void refusedRefreshSignsOutAndOpensLogin() {
        StandIn.signIn("13900030004");
        LoginAccount account = app.getLoginAccount();
        // The account is written back to the cache, so the copy MainActivity restores carries a
        // refresh token the server refuses.
        account.setRefresh_token("expired");
        app.mCache.put("LOGINED", account);
        app.mCache.put("LOGINED_TIME", new Date().getTime() - 2 * 3600 * 1000L);
        MainActivity main = Screen.main();
        // The refused refresh removes the cached login altogether.
        assertNull(app.mCache.getAsObject("LOGINED"));
        assertEquals("LoginActivity", Screen.startedName(main));
    }

    @Test
    public void appConfigAndVipPlansLoaded() {
        // Both are emptied first so the assertions show this start loaded them from the server.
        MyApplication.appConfig = new AppConfig();
        MyApplication.appVips = new ArrayList<>();
        Screen.main();
        assertEquals(Constants.APP_ROOT_URL + "/protocol.html", MyApplication.appConfig.getProtocol());
        assertTrue(MyApplication.appConfig.getRoles().isEmpty());
        // Three plans come back; the third is named "年度会员", and the raw plan text is cached under
        // CACHE_APP_VIP.
        assertEquals(3, MyApplication.appVips.size());
        assertEquals("年度会员", MyApplication.appVips.get(2).getName());
        assertTrue(app.mCache.getAsString(Constants.CACHE_APP_VIP).contains("季度会员"));
    }

    @Test
    public void versionCheckOffersUpgradeAndDownloadsApk() throws Exception {
        // Constants.BASE_PATH was fixed when the class loaded, in the external storage of that test
        // (FileProvider keeps the roots it read first, so they are read again for this storage)
        ShadowEnvironment.setExternalStorageDirectory(new File(Constants.BASE_PATH).getParentFile().toPath());
        // FileProvider's private static root cache; without clearing it, an earlier test's storage
        // roots would be used for the APK URI.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        MainActivity main = Screen.main();
        // The store's latest version, 2.2.0, is above the app's (see currentVersionGetsNoUpgrade),
        // so start-up shows the upgrade popup.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup instanceof UpgradePopupWindow && popup.isShowing());
        Screen.click(popup.getContentView().findViewById(R.id.do_upgrade));
        File apk = new File(Constants.BASE_PATH, "2.2.0.apk");
        // The download runs off the main thread; each settle round gives it time, up to 20 rounds,
        // until the file appears.
        for (int i = 0; i < 20 && !apk.exists(); i++) {
            StandIn.settle();
        }
        // One more round so the install intent, started after the file is written, is recorded.
        StandIn.settle();
        assertEquals("APK 青苗园助手 2.2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        // The started intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", Screen.started(main).getType());
    }

    @Test
    public void aFailedApkDownloadClosesTheProgressAndSaysSo() {
        MainActivity main = Screen.main();
        // Message code 99 on the activity's private mHandler starts an APK download from the
        // apkUrl and apkName in its data.
        Message download = Message.obtain(ReflectionHelpers.<Handler>getField(main, "mHandler"), 99);
        // nothing listens on port 1 of this machine
        download.getData().putString("apkUrl", "http://127.0.0.1:1/qmy_2.2.0.apk");
        download.getData().putString("apkName", "2.2.0.apk");
        download.sendToTarget();
        StandIn.settle();
        // The newest dialog is the download progress the handler opened.
        Dialog progress = ShadowDialog.getLatestDialog();
        // The failed connection is reported asynchronously, so poll up to 20 rounds for the dialog
        // to close.
        for (int i = 0; i < 20 && progress.isShowing(); i++) {
            StandIn.settle();
        }
        assertFalse(progress.isShowing());
        assertEquals("新版本下载失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void currentVersionGetsNoUpgrade() {
        Map<String, Object> latest;
        synchronized (server.store) {
            // Row for the app's name in "app_versions"; setting it to 2.1.10 makes the server's
            // latest equal the app's.
            latest = server.store.find("app_versions", "app", "青苗园助手");
            latest.put("version", "2.1.10");
        }
        try {
            Screen.main();
            assertNull(shadowOf(app).getLatestPopupWindow());
        } finally {
            synchronized (server.store) {
                latest.put("version", "2.2.0");
            }
        }
    }

    @Test
    public void signedInResumeRegistersPushTagsAndImUser() {
        Map<String, Object> member = StandIn.signIn("13900030005");
        // Static counter that grows with each tag or alias request; read before start to count
        // this start's requests.
        int sequence = TagAliasOperatorHelper.sequence;
        Screen.main();
        // tags sent twice: on resume, then with the server's notice tags
        assertEquals(sequence + 2, TagAliasOperatorHelper.sequence);
        // A login under the member's serial succeeds only if start-up registered that IM user.
        JMessageClient.login(member.get("serial").toString(), "YOUR_JMESSAGE_PASSWORD", null);
        assertEquals(member.get("serial"), JMessageClient.getMyInfo().getUserName());
    }

    @Test
    public void childrenAndPregnancyLoadedForHomeCard() {
        Map<String, Object> member = StandIn.signIn("13900030006");
        // Two children (18 months and 7 years old) and one pregnancy; only the pregnancy gets a
        // due date from child().
        child(member, "育儿期", "小米", LocalDate.now().minusMonths(18).toString(), "男");
        child(member, "育儿期", "大米", LocalDate.now().minusYears(7).toString(), "女");
        child(member, "怀孕期", "二宝", "", "");
        // Sets the stored state choice to 1 before start.
        app.mCache.put(Constants.CACHE_STATE_CHOOICE, 1);
        MainActivity main = Screen.main();
        // The pregnancy is kept apart in fetus, so childs holds the two children and homeChilds
        // one of them.
        assertEquals(2, MyApplication.childs.size());
        assertEquals(1, MyApplication.homeChilds.size());
        assertEquals("二宝", MyApplication.fetus.get("name"));
        assertTrue(app.mCache.getAsString(Constants.CACHE_MY_CHILDS).contains("大米"));
        // The home card shows the 18-month-old, 小米.
        assertEquals("小米", ((android.widget.TextView) main.findViewById(R.id.child_name)).getText().toString());

        // the next start reads the cached children once
        Screen.main();
        // Still one, not two: the second start replaces homeChilds from the cache instead of
        // appending to it.
        assertEquals(1, MyApplication.homeChilds.size());
    }

    @Test
    public void memberWithoutPhoneIsSentToBindOne() {
        StandIn.signIn("13900030007");
        app.getLoginAccount().getPrincipal().put("phone", "");
        // Re-cached so the account MainActivity restores also has an empty phone.
        app.mCache.put("LOGINED", app.getLoginAccount());
        assertEquals("BindPhoneActivity", Screen.startedName(Screen.main()));
        // The state choice is reset to 0 when the member is sent to bind a phone.
        assertEquals(0, app.mCache.getAsObject(Constants.CACHE_STATE_CHOOICE));
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        StandIn.signIn("13900030008");
        MainActivity main = Screen.main();
        // Back opens a confirm dialog; the negative button keeps the activity and the positive one
        // finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screen.click(ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Screen.click(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        assertTrue(main.isFinishing());
    }

    @Test
    public void oneShotLocationFromTheAmapSdk() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location permissions granted and GPS on, so the SDK can ask LocationManager for updates.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Cleared so the loop below waits for a fix from this start.
        app.setLocation(null);
        Screen.main();
        for (int i = 0; i < 20 && app.getLocation() == null; i++) {
            // Advances the main looper 2 s so the SDK's request and timers run before each
            // simulated fix; up to 20 rounds.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(30.2700);
            fix.setLongitude(120.1500);
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(manager).simulateLocation(fix);
            StandIn.settle();
        }
        // the SDK turns the GPS fix (WGS-84) into AMap's coordinates (GCJ-02), a few hundred metres off
        assertNotNull(app.getLocation());
        // A 0.01° margin (about 1.1 km in latitude) covers the coordinate shift.
        assertEquals(30.27, app.getLocation().latitude, 0.01);
        assertEquals(120.15, app.getLocation().longitude, 0.01);
    }
}
