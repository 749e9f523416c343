/*
 * Tests the store home page across many paths. The page shows the header, banner, service items,
 * priced experiences, team, honours and the first reviews. The reserve button is priced from the
 * chosen experience, shows the VIP offer to a plain member and a consent prompt to a VIP. The page
 * also dials, navigates in the map app, shares a link, opens the review pages, shows pictures full
 * screen, opens recommended stores, and follows or unfollows the store. setUp puts a config with
 * no roles into the static MyApplication.appConfig and tearDown puts the earlier one back. Tests
 * may replace the store field before open() builds the page from it.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.member.VipRechargeActivity;
import com.vellavex.app.activity.service.EvaluationActivity;
import com.vellavex.app.activity.service.EvaluationListActivity;
import com.vellavex.app.activity.service.ServiceReserveActivity;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.config.AppConfig;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StoreHomeActivityTest {

    /**
     * appConfig is static and shared by every test in the run, so the value found here is kept for
     * tearDown to restore.
     */
    private final AppConfig appConfig = MyApplication.appConfig;
    private Map<String, Object> store;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900010001");
        // the config MainActivity loads at start (APP_CONFIG): this account has no extra role
        MyApplication.appConfig = MyGson.fromJson("{\"roles\":[]}", AppConfig.class);
        // Tests that need another store replace this field before calling open().
        store = Stores.store("O502", "贝贝母婴生活馆");
    }

    @After
    public void tearDown() {
        MyApplication.appConfig = appConfig;
    }

    /**
     * Builds the page from whatever store the field holds at call time, then settles so all
     * sections are loaded.
     */
    private StoreHomeActivity open() {
        StoreHomeActivity activity = Robolectric.buildActivity(StoreHomeActivity.class,
                Stores.intent(StoreHomeActivity.class, store)).setup().get();
        StandIn.settle();
        return activity;
    }

    private static String text(StoreHomeActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderBannerServicesTeamHonoursAndReviews() {
        StoreHomeActivity activity = open();
        assertEquals("贝贝母婴生活馆", text(activity, R.id.store_name));
        assertEquals("营业:09:00-21:00", text(activity, R.id.store_worktime));
        assertEquals("地点:杭州市拱墅区湖墅南路12号", text(activity, R.id.store_address));
        // This page writes the distance with two decimals and a colon-free label, unlike the
        // promotion page's format.
        assertEquals("(距您1.50Km)", text(activity, R.id.store_distance));
        assertEquals("产后修复、婴儿游泳", text(activity, R.id.store_brief));
        assertEquals(2, ((com.youth.banner.Banner) activity.findViewById(R.id.banner)).getRealCount());

        RecyclerView services = activity.findViewById(R.id.service_list_view);
        assertEquals(2, services.getAdapter().getItemCount());
        assertTrue(Stores.texts(Stores.row(services, 0)).contains("产后盆底肌修复"));
        RecyclerView servings = activity.findViewById(R.id.serving_list_view);
        assertEquals(2, servings.getAdapter().getItemCount());
        assertTrue(Stores.texts(Stores.row(servings, 1)).contains("产后形体体验课"));
        // Before any pick, the reserve button carries the price of the first experience, 9.90.
        assertEquals("9.90元预约体验", text(activity, R.id.reserve_btn));

        RecyclerView team = activity.findViewById(R.id.team_list_view);
        assertTrue(Stores.texts(Stores.row(team, 0)).contains("李护士长"));
        RecyclerView honours = activity.findViewById(R.id.honor_list_view);
        assertTrue(Stores.texts(Stores.row(honours, 1)).contains("卫生许可证"));

        RecyclerView reviews = activity.findViewById(R.id.evaluation_list_view);
        // The home page shows five reviews; the store has six (EvaluationListActivityTest), so the
        // link to all reviews is visible.
        assertEquals(5, reviews.getAdapter().getItemCount());
        assertTrue(Stores.texts(Stores.row(reviews, 1)).contains("环境干净，预约方便。"));
        assertEquals(View.GONE, activity.findViewById(R.id.none_assess).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.more_evaluation).getVisibility());
    }

    @Test
    public void pickedExperiencePricesTheReserveButton() {
        StoreHomeActivity activity = open();
        Stores.clickItem(activity.findViewById(R.id.serving_list_view), 1);
        // Picking experience 1 reprices the button to that experience's price, 19.90.
        assertEquals("19.90元预约体验", text(activity, R.id.reserve_btn));
    }

    @Test
    public void storeWithoutExperiencesIsNotOpenForReserving() {
        store = Stores.store("O503", "安心妇幼保健门诊");
        StoreHomeActivity activity = open();
        assertEquals("尚未开放", text(activity, R.id.reserve_btn));
        Stores.tap(activity.findViewById(R.id.reserve_btn));
        // latestPopup may be null when nothing has been shown, so null counts as no popup here.
        assertFalse(Stores.latestPopup() != null && Stores.latestPopup().isShowing());
        // This store also has no reviews, so the no-review view is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_assess).getVisibility());
    }

    @Test
    public void nonMemberReservingIsOfferedVip() {
        StoreHomeActivity activity = open();
        // The member signed in setUp has no vipEnd, so reserving shows the VIP offer instead of
        // the consent prompt.
        Stores.tap(activity.findViewById(R.id.reserve_btn));
        PopupWindow prompt = Stores.latestPopup();
        assertTrue(prompt.isShowing());
        assertTrue(Stores.texts(prompt.getContentView()).contains("该功能成为会员才可以使用"));
        Stores.tap(prompt.getContentView().findViewById(R.id.agree));
        StandIn.settle();
        assertEquals(VipRechargeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theConfigTheAppLoadsKeepsTheVipPromptForAPlainMember() {
        // Starting MainActivity loads the app's config into appConfig, replacing the empty-roles
        // config from setUp; a plain member must still get the VIP prompt under it.
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.settle();
        Stores.tap(open().findViewById(R.id.reserve_btn));
        assertTrue(Stores.texts(Stores.latestPopup().getContentView()).contains("该功能成为会员才可以使用"));
    }

    @Test
    public void memberAgreesToShareDetailsAndReserves() {
        Map<String, Object> member = StandIn.server().store.memberFor("13900010002");
        // A vipEnd far ahead makes this member a VIP; it is set on the server's row before signing
        // in, so the member data read at sign-in carries it.
        member.put("vipEnd", "2099-12-31");
        StandIn.signIn("13900010002");
        StoreHomeActivity activity = open();
        Stores.tap(activity.findViewById(R.id.reserve_btn));
        PopupWindow prompt = Stores.latestPopup();
        // A VIP is asked to consent to sending name and phone to the store before reserving.
        assertTrue(Stores.texts(prompt.getContentView()).contains("是否同意将姓名、电话信息推送至该店铺"));
        Stores.tap(prompt.getContentView().findViewById(R.id.agree));
        StandIn.settle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServiceReserveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("O502", MyGson.fromJson(next.getStringExtra("store")).get("serial"));
        // The reservation page gets the store and the default first experience as JSON extras.
        assertEquals("新生儿游泳体验", MyGson.fromJson(next.getStringExtra("serving")).get("name"));
    }

    @Test
    public void memberDecliningTheAuthorisationLeavesThePage() {
        Map<String, Object> member = StandIn.server().store.memberFor("13900010003");
        member.put("vipEnd", "2099-12-31");
        StandIn.signIn("13900010003");
        StoreHomeActivity activity = open();
        Stores.tap(activity.findViewById(R.id.reserve_btn));
        Stores.tap(Stores.latestPopup().getContentView().findViewById(R.id.cancel));
        // The page finishes after a delay, so the main looper is run for a second before checking.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(activity.isFinishing());
        // Declining starts nothing, so no intent may be waiting.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void callOpensTheDialer() {
        StoreHomeActivity activity = open();
        Stores.tap(activity.findViewById(R.id.store_phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88005678", dial.getDataString());
    }

    @Test
    public void navigateOpensAmapAtTheStore() {
        StoreHomeActivity activity = open();
        Stores.tap(activity.findViewById(R.id.store_location));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The map app is opened through its own URI scheme with the app's package as the source
        // application.
        assertTrue(view.getDataString().startsWith("androidamap://viewMap?sourceApplication=com.vellavex.app"));
        // The store's coordinates go in the lat and lon parameters.
        assertTrue(view.getDataString().contains("&lat=30.29") && view.getDataString().contains("&lon=120.15"));
    }

    @Test
    public void shareOfAStoreWithoutRemarkOpensTheShareSheet() {
        // The remark is removed to check that sharing still works for a store without one.
        store.remove("remark");
        StoreHomeActivity activity = open();
        Stores.tap(activity.findViewById(R.id.store_share));
        PopupWindow sheet = Stores.latestPopup();
        assertTrue(sheet.isShowing());
        Stores.clickItem(sheet.getContentView().findViewById(R.id.platform_list_view), 0);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("贝贝母婴生活馆"));
        // The shared link ends in the store's page path built from its serial, O502.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/app/org/O502.html"));
    }

    @Test
    public void writeReviewAndSeeAllReviews() {
        StoreHomeActivity activity = open();
        // Writing a review passes the whole store as JSON, while the full list gets only the
        // serial in "org".
        Stores.tap(activity.findViewById(R.id.store_evaluation));
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationActivity.class.getName(), write.getComponent().getClassName());
        assertEquals("贝贝母婴生活馆", MyGson.fromJson(write.getStringExtra("store")).get("name"));
        Stores.tap(activity.findViewById(R.id.more_evaluation));
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluationListActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("O502", all.getStringExtra("org"));
    }

    @Test
    public void bannerAndHonourTapsShowThePicturesFullScreen() {
        StoreHomeActivity activity = open();
        // Child 0 of the banner's ViewPager2 is its RecyclerView, whose rows are the banner pages.
        RecyclerView pages = (RecyclerView) ((com.youth.banner.Banner) activity.findViewById(R.id.banner)).getViewPager2().getChildAt(0);
        Stores.row(pages, 1).performClick();
        PopupWindow covers = Stores.latestPopup();
        assertTrue(covers.isShowing());
        assertEquals(2, ((ViewPager) covers.getContentView().findViewById(R.id.view_pager)).getAdapter().getCount());
        // The first viewer is closed so the showing check after the honour tap can only pass for
        // the new viewer.
        covers.dismiss();
        Stores.clickItem(activity.findViewById(R.id.honor_list_view), 0);
        PopupWindow viewer = Stores.latestPopup();
        assertTrue(viewer.isShowing());
        assertEquals(2, ((ViewPager) viewer.getContentView().findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void recommendedStoreOpensItsHome() {
        StoreHomeActivity activity = open();
        RecyclerView stores = activity.findViewById(R.id.store_list_view);
        // Six recommended stores are listed at the foot of the page.
        assertEquals(6, stores.getAdapter().getItemCount());
        Stores.clickItem(stores, 2);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreHomeActivity.class.getName(), next.getComponent().getClassName());
        Map shown = MyGson.fromJson(next.getStringExtra("store"));
        assertEquals("O503", shown.get("serial"));
        // As on the catalogue page, cover and covers carry the same value when a recommended store
        // is opened.
        assertEquals(shown.get("cover"), shown.get("covers"));
    }

    @Test
    public void followAndUnfollowTheStore() {
        StoreHomeActivity activity = open();
        // On this page the top bar's view with id 1 is the follow icon.
        android.widget.ImageView follow = activity.findViewById(R.id.topbar).findViewById(1);
        Stores.tap(follow);
        StandIn.settle();
        // The drawable's resource id shows which icon is drawn, on or off.
        assertEquals(R.mipmap.art_collect_on, shadowOf(follow.getDrawable()).getCreatedFromResId());
        assertEquals(1, StandIn.server().store.where("attentions", "objSerial", "O502").size());

        // opened again, the page knows the store is followed; a tap unfollows it
        activity = open();
        follow = activity.findViewById(R.id.topbar).findViewById(1);
        assertEquals(R.mipmap.art_collect_on, shadowOf(follow.getDrawable()).getCreatedFromResId());
        Stores.tap(follow);
        StandIn.settle();
        assertEquals(R.mipmap.art_collect, shadowOf(follow.getDrawable()).getCreatedFromResId());
        // Unfollowing deletes the row from "attentions", leaving none for this store.
        assertEquals(0, StandIn.server().store.where("attentions", "objSerial", "O502").size());
    }
}
