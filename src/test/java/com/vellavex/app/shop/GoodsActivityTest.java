/*
 * Tests the goods list, GoodsActivity, which opens with an optional "group" extra, and checks what
 * it lists after filtering, sorting, searching and paging. setUp removes the CACHE_SHOP_GOODS
 * entry, so the first-page cache the tests read is written by the screen under test. tearDown
 * drops any goods a test added through Shop.moreGoods. Popups are reached as the application's
 * latest popup window after a top-bar tab is tapped.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.GoodShowActivity;
import com.vellavex.app.activity.store.GoodsActivity;
import com.vellavex.app.http.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodsActivityTest {

    /**
     * Starts empty, so tearDown drops nothing in tests that add no goods.
     */
    private List<Map<String, Object>> more = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
        MyApplication.mApp.mCache.remove(Constants.CACHE_SHOP_GOODS);
    }

    @After
    public void tearDown() {
        Shop.dropGoods(more);
    }

    /** As the home page's 待产包 picture opens it: the group. */
    private static GoodsActivity open(String group) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("group", group);
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent).setup().get();
        StandIn.settle();
        return goods;
    }

    private static List<String> names(GoodsActivity goods) {
        return Shop.names(goods.findViewById(R.id.goods_list_view));
    }

    /** Taps 筛选 or 排序 in the top bar and gives the popup's view. */
    private static View popup(GoodsActivity goods, int tab) {
        goods.findViewById(tab).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void sortNewestFirst(GoodsActivity goods) {
        // Taps row 1 of the sort list; settle() lets the reloaded list arrive before names are
        // read.
        Shop.row(popup(goods, R.id.item_order).findViewById(R.id.order_list_view), 1, R.id.parent).performClick();
        StandIn.settle();
    }

    @Test
    public void theGroupTypeSortAndKeywordChooseTheGoodsAndTheFirstPageIsCached() {
        GoodsActivity goods = open("待产包");
        assertEquals(Arrays.asList("待产包十二件套"), names(goods));
        // The cache holds the first page as a JSON list; its first element must be the one good
        // the group shows.
        assertEquals("待产包十二件套", ((Map) MyGson.fromJsonList(MyApplication.mApp.mCache.getAsString(Constants.CACHE_SHOP_GOODS)).get(0)).get("name"));

        View popup = popup(goods, R.id.item_type);
        // After type row 0 is confirmed and the list is sorted, four goods appear, including ones
        // outside the 待产包 group.
        Shop.row(popup.findViewById(R.id.type_list_view), 0, R.id.parent).performClick();
        popup.findViewById(R.id.item_confirm).performClick();
        StandIn.settle();
        sortNewestFirst(goods);
        assertEquals(Arrays.asList("宝宝恒温奶瓶", "待产包十二件套", "婴儿纸尿裤L码", "孕妇护腰枕"), names(goods));

        EditText key = goods.findViewById(R.id.item_key);
        key.setText("纸尿裤");
        // Sends the IME search action, the same path the keyboard's search key takes.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals(Arrays.asList("婴儿纸尿裤L码"), names(goods));
    }

    @Test
    public void aSortAfterLoadingMoreStartsFromTheFirstPage() {
        // Twelve added goods plus the four existing ones make 16: the first page holds 15, and one
        // load-more adds the last.
        more = Shop.moreGoods(12);
        GoodsActivity goods = open(null);
        goods.onLoadMore(goods.findViewById(R.id.refreshLayout));
        StandIn.settle();
        assertEquals(16, names(goods).size());
        sortNewestFirst(goods);
        List<String> names = names(goods);
        // The sort reloads from page one, so 16 rows drop back to 15 and the newest good leads.
        assertEquals(15, names.size());
        assertEquals("宝宝恒温奶瓶", names.get(0));
    }

    @Test
    public void loadingMoreAfterAShortPageRepeatsNoRow() {
        more = Shop.moreGoods(12);
        GoodsActivity goods = open(null);
        // The second load-more follows a page of only one row; the count must stay 16, with no row
        // added twice.
        for (int i = 0; i < 2; i++) {
            goods.onLoadMore(goods.findViewById(R.id.refreshLayout));
            StandIn.settle();
        }
        assertEquals(16, names(goods).size());
    }

    @Test
    public void tappingAProductOpensIt() {
        GoodsActivity goods = open("纸尿裤");
        Shop.row(goods.findViewById(R.id.goods_list_view), 0, R.id.parent).performClick();
        Intent next = shadowOf(goods).getNextStartedActivity();
        assertEquals(GoodShowActivity.class.getName(), next.getComponent().getClassName());
        // The first row of the 纸尿裤 group is G601, passed on as the "good" extra.
        assertEquals("G601", next.getStringExtra("good"));
    }
}
