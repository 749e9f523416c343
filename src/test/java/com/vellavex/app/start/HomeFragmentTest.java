/*
 * Tests HomeFragment as it appears inside MainActivity: header icons, the mode popup, the
 * carousel, the tool grid, recommended lists, the child card and pull-to-refresh. Each test seeds
 * the backend store or the app cache, builds MainActivity through Screen.main and taps views by id
 * or by visible text. It then reads the next started Intent through Screen.started or
 * Screen.startedName. Rows a test adds to the store are removed in finally blocks, so later tests
 * still see the seeded lists they count on. setUp clears static child and pregnancy data on
 * MyApplication, which would otherwise carry over between tests.
 */
package com.vellavex.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.fragment.HomeFragment;
import com.vellavex.app.http.Constants;
import com.vellavex.server.StandInServer;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    private StandInServer server;
    private MyApplication app;

    @Before
    public void setUp() {
        server = StandIn.server();
        Screen.clicksEnabled();
        app = MyApplication.mApp;
        // Static lists outlive a test, so children of an earlier member would otherwise show on
        // this card.
        MyApplication.childs.clear();
        MyApplication.homeChilds.clear();
        // Cleared for the same reason, so a pregnancy from an earlier test cannot decide which
        // card shows.
        MyApplication.fetus = null;
    }

    private static String name(Intent intent) {
        // The greedy ".*\\." removes everything up to the last dot:
        // "com.vellavex.app.activity.MainActivity" → "MainActivity".
        return intent.getComponent().getClassName().replaceAll(".*\\.", "");
    }

    /** The shown popup's content, laid out as on screen. */
    private View popup() {
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        // Measured at most 1000 by 1500 and laid out at its measured size, so its rows have real
        // bounds before they are tapped.
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        return content;
    }

    private String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void searchAndMessageIcons() {
        // The dot follows the cached HAS_MESSAGE flag when MainActivity is built; removing the
        // flag and building again hides it.
        app.mCache.put("HAS_MESSAGE", "true");
        MainActivity main = Screen.main();
        assertEquals(View.VISIBLE, main.findViewById(R.id.has_msg).getVisibility());
        Screen.click(main.findViewById(R.id.key_search));
        assertEquals("SearchActivity", Screen.startedName(main));
        Screen.click(main.findViewById(R.id.home_message));
        assertEquals("MessageActivity", Screen.startedName(main));

        app.mCache.remove("HAS_MESSAGE");
        assertEquals(View.GONE, Screen.main().findViewById(R.id.has_msg).getVisibility());
    }

    @Test
    public void modeChoiceShowsOrHidesChildCard() {
        Map<String, Object> member = StandIn.signIn("13900031001");
        MainActivityTest.child(member, "育儿期", "小米", LocalDate.now().minusMonths(18).toString(), "男");
        // Mode 0 in the cache hides the child card even though the member has a child.
        app.mCache.put(Constants.CACHE_STATE_CHOOICE, 0);
        MainActivity main = Screen.main();
        assertEquals(View.GONE, main.findViewById(R.id.child_info).getVisibility());

        Screen.click(main.findViewById(R.id.home_tools));
        Screen.tap(popup(), "育儿模式");
        assertEquals(View.VISIBLE, main.findViewById(R.id.child_info).getVisibility());
        // Picking 育儿模式 stores mode 1 in the cache and shows the card.
        assertEquals(1, app.mCache.getAsObject(Constants.CACHE_STATE_CHOOICE));

        // 怀孕 without pregnancy data: the card hides and StateActivity asks for it (step 1)
        Screen.click(main.findViewById(R.id.home_tools));
        Screen.tap(popup(), "怀孕模式");
        assertEquals(View.GONE, main.findViewById(R.id.child_info).getVisibility());
        Intent state = Screen.started(main);
        assertEquals("StateActivity", name(state));
        // Step 1 is the extra StateActivity gets when pregnancy data is missing.
        assertEquals(1, state.getIntExtra("step", -1));
    }

    @Test
    public void carouselOpensArticleTopicStoreAndGoods() {
        MainActivity main = Screen.main();
        HomeFragment home = Screen.home(main);
        // Positions 0 to 3 follow the seeded banners: article, topic, store and goods. Null is
        // passed because only the position is needed.
        home.OnBannerClick(null, 0);
        Intent news = Screen.started(main);
        // Article banners open ARTICLE_ROOT_URL plus "/news/", the target and ".html".
        assertEquals(Constants.ARTICLE_ROOT_URL + "/news/N303.html", news.getStringExtra("url"));
        home.OnBannerClick(null, 1);
        assertTrue(Screen.started(main).getStringExtra("topic").contains("新生儿护理全攻略"));
        home.OnBannerClick(null, 2);
        Intent store = Screen.started(main);
        assertEquals("StoreHomeActivity", name(store));
        // A store banner passes the store as JSON, while a goods banner below passes only the
        // goods serial.
        assertTrue(store.getStringExtra("store").contains("\"serial\":\"O501\""));
        home.OnBannerClick(null, 3);
        Intent good = Screen.started(main);
        assertEquals("GoodShowActivity", name(good));
        assertEquals("G601", good.getStringExtra("good"));
    }

    @Test
    public void carouselEntryWithoutContentToasts() {
        Map<String, Object> banner = new LinkedHashMap<>();
        banner.put("name", "已下架商品");
        banner.put("cover", "https://app.example/static/banner/b5.jpg");
        banner.put("type", "goods");
        banner.put("target", "G999");
        synchronized (server.store) {
            // Appended after the seeded banners, so it sits at position 4. Its target G999 is
            // expected to lead to nothing.
            server.store.table("banners").add(banner);
        }
        try {
            MainActivity main = Screen.main();
            // Drains any intent started while building, so the null check below concerns only the
            // banner click.
            Screen.started(main);
            Screen.home(main).OnBannerClick(null, 4);
            assertEquals("当前资源已失效", ShadowToast.getTextOfLatestToast());
            assertEquals(null, Screen.started(main));
        } finally {
            synchronized (server.store) {
                // Removed in finally so other tests see only the seeded banners.
                server.store.table("banners").remove(banner);
            }
        }
    }

    @Test
    public void toolGridOpensFeatureScreens() {
        MainActivity main = Screen.main();
        View home = Screen.home(main).getView();
        Screen.tap(home, "预约服务");
        assertEquals("VaccineReserveActivity", Screen.startedName(main));
        Screen.tap(home, "疫苗快查");
        Intent link = Screen.started(main);
        assertEquals("QMUIWebActivity", name(link));
        // The quick lookup opens a web page at APP_ROOT_URL plus "/vaccine/quick.html".
        assertEquals(Constants.APP_ROOT_URL + "/vaccine/quick.html", link.getStringExtra("url"));
        // swipe to the second page of the grid
        Banner grid = main.findViewById(R.id.banner_menu);
        // Moving one page without animation and then settling puts the second page's entries on
        // screen before the tap.
        grid.setCurrentItem(grid.getCurrentItem() + 1, false);
        StandIn.settle();
        Screen.tap(home, "经期记录");
        assertEquals("MenstruationActivity", Screen.startedName(main));
    }

    @Test
    public void vaccinePlanOffersThePlanServiceUntilOneIsPaid() {
        Map<String, Object> member = StandIn.signIn("13900031006");
        MainActivity main = Screen.main();
        Screen.tap(Screen.home(main).getView(), "接种计划");
        // With no paid vaccine order the entry leads to buying the plan service.
        assertEquals("VaccineBuyActivity", Screen.startedName(main));
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("member", member.get("serial"));
        order.put("orderType", "vaccine");
        order.put("status", 2);
        synchronized (server.store) {
            server.store.insert("orders", order);
        }
        // Signing in again reloads the member after the paid vaccine order (status 2) was
        // inserted. The rebuilt screen then opens the plan itself.
        StandIn.signIn("13900031006");
        main = Screen.main();
        Screen.tap(Screen.home(main).getView(), "接种计划");
        assertEquals("VaccinePlanActivity", Screen.startedName(main));
    }

    @Test
    public void recommendedTopicOpensTopic() {
        MainActivity main = Screen.main();
        Screen.tap(Screen.home(main).getView(), "宝宝辅食添加指南");
        Intent topic = Screen.started(main);
        assertEquals("TopicShowActivity", name(topic));
        assertTrue(topic.getStringExtra("topic").contains("\"serial\":\"T202\""));
    }

    @Test
    public void nearbyStoresFollowTheHeldPositionAndOpenStoreActive() {
        // a store with no pictures yet is listed too
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("name", "小树苗早教中心");
        store.put("activeCover", "https://app.example/static/org/o4a.jpg");
        store.put("lat", 30.3100);
        store.put("lng", 120.1000);
        store.put("recommend", "1");
        store.put("type", "1");
        synchronized (server.store) {
            server.store.insert("organizations", store);
        }
        // The held position decides the order of nearby stores. From here the cached list must put
        // 安心妇幼保健门诊 before 青苗社区卫生服务中心.
        app.setLocation(new LatLng(30.2510, 120.1690));
        try {
            MainActivity main = Screen.main();
            String stores = app.mCache.getAsString(Constants.CACHE_STORE_RECOMMEND);
            assertTrue(stores.indexOf("安心妇幼保健门诊") < stores.indexOf("青苗社区卫生服务中心"));
            assertTrue(stores.contains("小树苗早教中心"));
            Screen.tap(Screen.home(main).getView(), "贝贝母婴生活馆");
            Intent active = Screen.started(main);
            assertEquals("StoreActiveActivity", name(active));
            // StoreActiveActivity gets the store as JSON carrying its activity picture.
            assertTrue(active.getStringExtra("store").contains("o2a.jpg"));
        } finally {
            // Clearing the position and the added store keeps later tests on the default position
            // and the seeded stores.
            app.setLocation(null);
            synchronized (server.store) {
                server.store.remove("organizations", store.get("serial").toString());
            }
        }
    }

    @Test
    public void featuredGoodsAndGroupPictures() {
        MainActivity main = Screen.main();
        View home = Screen.home(main).getView();
        Screen.tap(home, "待产包十二件套");
        Intent good = Screen.started(main);
        assertEquals("GoodShowActivity", name(good));
        assertEquals("G602", good.getStringExtra("good"));
        Screen.click(main.findViewById(R.id.img_znk));
        // Each group picture opens GoodsActivity with its group name as the filter.
        assertEquals("纸尿裤", Screen.started(main).getStringExtra("group"));
        Screen.click(main.findViewById(R.id.img_dcb));
        Intent group = Screen.started(main);
        assertEquals("GoodsActivity", name(group));
        assertEquals("待产包", group.getStringExtra("group"));
    }

    @Test
    public void childCardShowsAgeAndGrowthReference() {
        Map<String, Object> member = StandIn.signIn("13900031002");
        MainActivityTest.child(member, "育儿期", "小米", LocalDate.now().minusDays(200).toString(), "女");
        app.mCache.put(Constants.CACHE_STATE_CHOOICE, 1);
        MainActivity main = Screen.main();
        assertEquals("小米", text(main, R.id.child_name));
        // The age text changes from day to day, so only its presence is checked.
        assertTrue(text(main, R.id.child_age).length() > 0);
        // For a girl 200 days old the card shows 7.3 kg and 65.7 cm as the growth reference.
        assertEquals("体重7.3kg", text(main, R.id.child_weight));
        assertEquals("身高65.7cm", text(main, R.id.child_height));
        Screen.click(main.findViewById(R.id.child_avater));
        Intent child = Screen.started(main);
        assertEquals("ChildActivity", name(child));
        assertTrue(child.getStringExtra("child").contains("小米"));
    }

    @Test
    public void pregnancyCardOpensStateActivity() {
        Map<String, Object> member = StandIn.signIn("13900031003");
        MainActivityTest.child(member, "怀孕期", "二宝", "", "");
        app.mCache.put(Constants.CACHE_STATE_CHOOICE, 2);
        MainActivity main = Screen.main();
        // The due date is expected 100 days from today, in ISO form after 预产期.
        assertEquals("预产期" + LocalDate.now().plusDays(100), text(main, R.id.child_age));
        Screen.click(main.findViewById(R.id.child_avater));
        assertEquals("StateActivity", Screen.startedName(main));
    }

    @Test
    public void switchChildChangesCardAndKeepsItOnReturn() {
        Map<String, Object> member = StandIn.signIn("13900031004");
        MainActivityTest.child(member, "育儿期", "小米", LocalDate.now().minusMonths(18).toString(), "男");
        MainActivityTest.child(member, "育儿期", "小豆", LocalDate.now().minusMonths(30).toString(), "女");
        app.mCache.put(Constants.CACHE_STATE_CHOOICE, 1);
        MainActivity main = Screen.main();
        String first = text(main, R.id.child_name);
        // Which child the card shows first is not fixed, so the test switches to whichever one is
        // not shown.
        String other = "小米".equals(first) ? "小豆" : "小米";
        Screen.click(main.findViewById(R.id.child_switch));
        Screen.tap(popup(), other);
        assertEquals(other, text(main, R.id.child_name));
        // Calling onResume directly checks that coming back keeps the picked child instead of
        // resetting it.
        Screen.home(main).onResume();
        assertEquals(other, text(main, R.id.child_name));

        Screen.click(main.findViewById(R.id.child_switch));
        // plus_user in the same popup leads to ChildActivity to add a child.
        Screen.click(popup().findViewById(R.id.plus_user));
        assertEquals("ChildActivity", Screen.startedName(main));
    }

    @Test
    public void growthButtonsOpenRecordsOfTheChild() {
        Map<String, Object> member = StandIn.signIn("13900031005");
        Map<String, Object> child = MainActivityTest.child(member, "育儿期", "小豆",
                LocalDate.now().minusMonths(30).toString(), "女");
        app.mCache.put(Constants.CACHE_STATE_CHOOICE, 1);
        MainActivity main = Screen.main();
        Screen.click(main.findViewById(R.id.child_change));
        Intent growth = Screen.started(main);
        assertEquals("GrowthRecordActivity", name(growth));
        // child_change opens growth records with type 0 and the child's gender; child_growth opens
        // the records screen with the child's serial and birth.
        assertEquals(0, growth.getIntExtra("type", -1));
        assertEquals("女", growth.getStringExtra("gender"));
        Screen.click(main.findViewById(R.id.child_growth));
        Intent records = Screen.started(main);
        assertEquals("MyPregnancyActivity", name(records));
        assertEquals(child.get("serial"), records.getStringExtra("child"));
        assertEquals(child.get("birth"), records.getStringExtra("childBirth"));
    }

    @Test
    public void pullToRefreshReloadsTheLists() {
        MainActivity main = Screen.main();
        Map<String, Object> topic = new LinkedHashMap<>();
        topic.put("name", "二胎家庭相处之道");
        topic.put("cover", "https://app.example/static/topic/t5.jpg");
        topic.put("digest", "让大宝也感受到爱");
        topic.put("reading", 12);
        topic.put("subTime", "2026-12-10");
        topic.put("recommend", "1");
        synchronized (server.store) {
            // Inserted after MainActivity has loaded its lists, so only the refresh can bring the
            // topic into the cache and the view.
            server.store.insert("topics", topic);
        }
        try {
            HomeFragment home = Screen.home(main);
            home.onRefresh(main.findViewById(R.id.refreshLayout));
            StandIn.settle();
            assertTrue(app.mCache.getAsString(Constants.CACHE_TOPIC_RECOMMEND).contains("二胎家庭相处之道"));
            // The refreshed home view must also show the new topic.
            assertNotNull(Screen.text(home.getView(), "二胎家庭相处之道"));
        } finally {
            synchronized (server.store) {
                // Removed by the serial the store assigned on insert, so later tests see the
                // seeded topics only.
                server.store.remove("topics", topic.get("serial").toString());
            }
        }
    }
}
