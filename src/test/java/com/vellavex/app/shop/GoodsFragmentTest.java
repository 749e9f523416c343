/*
 * Exercises the shop tab of MainActivity. open() builds the activity, taps navigation_store, then
 * searches the fragment manager for the GoodsFragment and keeps the fragment and its root view for
 * every lookup. Tests page through goods, search by keyword, filter by category, reset and sort
 * through the tab's popup, and open a product, reading results from goods_list_view. setUp signs
 * in a member and clears CACHE_SHOP_GOODS; tearDown drops goods added with Shop.moreGoods.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.store.GoodShowActivity;
import com.vellavex.app.fragment.GoodsFragment;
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

/** The shop tab of MainActivity, with its filter and sort popup (GoodsPopupWindow). */
@RunWith(RobolectricTestRunner.class)
public class GoodsFragmentTest {

    private MainActivity main;
    private GoodsFragment goods;
    private View view;
    private List<Map<String, Object>> more = new ArrayList<>();

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900001121");
        MyApplication.mApp.mCache.remove(Constants.CACHE_SHOP_GOODS);
    }

    @After
    public void tearDown() {
        Shop.dropGoods(more);
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        main.findViewById(R.id.navigation_store).performClick();
        StandIn.settle();
        // If no GoodsFragment is attached, goods and view stay null and later lookups throw; if
        // several matched, the last one would be kept.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GoodsFragment) {
                goods = (GoodsFragment) fragment;
                view = fragment.getView();
            }
        }
    }

    private List<String> names() {
        return Shop.names(view.findViewById(R.id.goods_list_view));
    }

    /** Taps 筛选 or 排序 in the top bar and gives the popup's view. */
    private View popup(int tab) {
        view.findViewById(tab).performClick();
        // Must follow the tab tap directly, since it reads the popup the application showed last.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void search(String key) {
        EditText editor = view.findViewById(R.id.item_key);
        editor.setText(key);
        editor.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
    }

    @Test
    public void goodsComeFifteenAPageAndARefreshStartsAgain() {
        more = Shop.moreGoods(12);
        open();
        RecyclerView list = view.findViewById(R.id.goods_list_view);
        // Four existing goods plus the twelve added make 16, so the first page shows exactly 15.
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("¥89.00", ((TextView) Shop.row(list, 12, R.id.item_price)).getText().toString());
        RefreshLayout refresh = view.findViewById(R.id.refreshLayout);
        goods.onLoadMore(refresh);
        StandIn.settle();
        assertEquals(16, list.getAdapter().getItemCount());
        // A refresh discards the loaded pages and reloads page one: 16 rows back to 15.
        goods.onRefresh(refresh);
        StandIn.settle();
        assertEquals(15, list.getAdapter().getItemCount());
        // The cache is rewritten with the refreshed first page of 15 goods.
        assertEquals(15, MyGson.fromJsonLinkedList(MyApplication.mApp.mCache.getAsString(Constants.CACHE_SHOP_GOODS)).size());
    }

    @Test
    public void aKeywordSearchListsTheMatchingGoods() {
        open();
        search("奶瓶");
        assertEquals(Arrays.asList("宝宝恒温奶瓶"), names());
        // none_data stays hidden while results exist and shows for 奶粉, which matches no good.
        assertEquals(View.GONE, view.findViewById(R.id.none_data).getVisibility());
        search("奶粉");
        assertEquals(View.VISIBLE, view.findViewById(R.id.none_data).getVisibility());
    }

    @Test
    public void aCategoryFiltersTheGoodsResetListsAllAndSortOrdersThem() {
        open();
        View popup = popup(R.id.item_type);
        // Type row 3, once confirmed, leaves only 宝宝恒温奶瓶.
        Shop.row(popup.findViewById(R.id.type_list_view), 3, R.id.parent).performClick();
        popup.findViewById(R.id.item_confirm).performClick();
        StandIn.settle();
        assertEquals(Arrays.asList("宝宝恒温奶瓶"), names());

        // The popup is reopened before reset; reset alone brings back all four goods.
        popup = popup(R.id.item_type);
        popup.findViewById(R.id.item_reset).performClick();
        StandIn.settle();
        assertEquals(4, names().size());
        // The sort tab lives in the same popup view, so the sort is picked without reopening
        // anything.
        popup.findViewById(R.id.item_order).performClick();
        Shop.row(popup.findViewById(R.id.order_list_view), 2, R.id.parent).performClick();
        StandIn.settle();
        assertEquals(Arrays.asList("孕妇护腰枕", "婴儿纸尿裤L码", "宝宝恒温奶瓶", "待产包十二件套"), names());
    }

    @Test
    public void aSortAfterLoadingMoreStartsFromTheFirstPage() {
        more = Shop.moreGoods(12);
        open();
        goods.onLoadMore(view.findViewById(R.id.refreshLayout));
        StandIn.settle();
        View popup = popup(R.id.item_order);
        // After load-more brought 16 rows, sort row 2 reloads page one: 15 rows, led by the same
        // good as the four-good sort above.
        Shop.row(popup.findViewById(R.id.order_list_view), 2, R.id.parent).performClick();
        StandIn.settle();
        List<String> names = names();
        assertEquals(15, names.size());
        assertEquals("孕妇护腰枕", names.get(0));
    }

    @Test
    public void tappingAGoodOpensIt() {
        open();
        // Drops intents queued before the tap, so the next started activity is the one the row tap
        // caused.
        shadowOf(main).clearNextStartedActivities();
        Shop.row(view.findViewById(R.id.goods_list_view), 1, R.id.parent).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodShowActivity.class.getName(), next.getComponent().getClassName());
        // The second row is G602, sent as the "good" extra.
        assertEquals("G602", next.getStringExtra("good"));
    }
}
