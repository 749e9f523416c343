/*
 * Robolectric tests of ModuleActivity, opened with a "type" and "title" extra after MainActivity
 * has loaded the app config. The tests tap menu entries and articles by their shown text and check
 * what gets started. Members-only entries open only for a member with a valid vipEnd; otherwise
 * they show a notice whose agree button leads to VIP recharge.
 */
package com.vellavex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.ModuleActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        Screen.clicksEnabled();
        // the config MainActivity loads at start (APP_CONFIG): members-only entries for a plain member
        Screen.main();
    }

    /**
     * Builds and runs the activity with its type and title, then settles so its network loads have
     * filled the lists before any tap.
     */
    private ModuleActivity module(int type, String title) {
        Intent intent = new Intent(MyApplication.mApp, ModuleActivity.class).putExtra("type", type).putExtra("title", title);
        ModuleActivity module = Robolectric.buildActivity(ModuleActivity.class, intent).setup().get();
        StandIn.settle();
        return module;
    }

    @Test
    public void menuOpensFeatureScreensAndGatesMembersOnlyOnes() {
        StandIn.signIn("13900032001");
        // Type 0 is the pregnancy module and type 1 the health module; each builds its own menu.
        ModuleActivity pregnancy = module(0, "孕育宝典");
        Screen.tap(pregnancy.findViewById(R.id.menu_list_view), "产检提醒");
        assertEquals("MyInspectionActivity", Screen.startedName(pregnancy));

        ModuleActivity health = module(1, "健康管理");
        Screen.tap(health.findViewById(R.id.menu_list_view), "体检预约");
        // Nothing is started for a members-only entry without membership; a notice popup shows
        // instead.
        assertEquals(null, Screen.started(health));
        PopupWindow notice = shadowOf(MyApplication.mApp).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        // Agreeing to the notice leads to recharge rather than the entry's own screen.
        Screen.click(notice.getContentView().findViewById(R.id.agree));
        assertEquals("VipRechargeActivity", Screen.startedName(health));
    }

    @Test
    public void validMembershipOpensMembersOnlyEntry() {
        StandIn.signIn("13900032002");
        // Changed on the in-memory principal only; the gate reads it from there, so no re-cache is
        // needed.
        MyApplication.mApp.getLoginAccount().getPrincipal().put("vipEnd", "2099-12-31");
        ModuleActivity health = module(1, "健康管理");
        Screen.tap(health.findViewById(R.id.menu_list_view), "体检预约");
        assertEquals("CheckUpReserveActivity", Screen.startedName(health));
    }

    @Test
    public void moduleArticlesOpenInWebPage() {
        StandIn.signIn("13900032003");
        ModuleActivity pregnancy = module(0, "孕育宝典");
        // Opening the module caches its articles under CACHE_GHRAVIDITY_MODULE.
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_GHRAVIDITY_MODULE).contains("产检时间表一览"));
        Screen.tap(pregnancy.findViewById(R.id.article_list_view), "孕晚期如何数胎动");
        Intent web = Screen.started(pregnancy);
        assertEquals("孕晚期如何数胎动", web.getStringExtra("title"));
        // The web page URL is ARTICLE_ROOT_URL plus the article's path.
        assertEquals(Constants.ARTICLE_ROOT_URL + "/news/N302.html", web.getStringExtra("url"));
    }
}
