/*
 * Tests the store catalogue page opened at catalogue 0: it lists two stores and caches the first
 * page. It can narrow the list by keyword, by a type chosen in a popup and confirmed, or switch
 * catalogue from the same popup. It can sort by score from a second popup, and it opens a store's
 * home page. setUp opens catalogue 0 and keeps the list, and names() joins every row's text so
 * tests can search one string.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.service.StoreActivity;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {

    private StoreActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900010051");
        // as ToolsActivity opens the 母婴服务 catalogue (its manifest entry; nothing starts ToolsActivity)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("catlog", 0);
        activity = Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.store_list_view);
    }

    /**
     * Joins the text of all rows, so a check for a store name covers the whole list, not just row
     * 0.
     */
    private String names() {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            all.append(Stores.texts(Stores.row(list, i)));
        }
        return all.toString();
    }

    @Test
    public void browsesTheCatalogueAndCachesTheFirstPage() {
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(names(), names().contains("贝贝母婴生活馆") && names().contains("安心妇幼保健门诊"));
        // This store is not in catalogue 0, so it must not be listed.
        assertFalse(names().contains("青苗社区卫生服务中心"));
        // The cache key is CACHE_STORE_MODULE with the catalogue index appended, so catalogue 0 is
        // stored under its own key.
        String cached = ((MyApplication) RuntimeEnvironment.getApplication()).mCache.getAsString(Constants.CACHE_STORE_MODULE + 0);
        assertTrue(cached.contains("贝贝母婴生活馆"));
    }

    @Test
    public void keywordSearchFiltersTheList() {
        EditText key = activity.findViewById(R.id.item_key);
        key.setText("贝贝");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(names().contains("贝贝母婴生活馆"));
    }

    @Test
    public void typeFilterFromThePopupNarrowsTheList() {
        Stores.tap(activity.findViewById(R.id.item_type));
        PopupWindow popup = Stores.latestPopup();
        assertTrue(popup.isShowing());
        RecyclerView types = popup.getContentView().findViewById(R.id.type_list_view);
        // Five types, with "no limit" at index 0 and the maternal and child health type at index
        // 3.
        assertEquals(5, types.getAdapter().getItemCount());
        assertTrue(Stores.texts(Stores.row(types, 0)).contains("不限"));
        assertTrue(Stores.texts(Stores.row(types, 3)).contains("妇幼保健"));
        Stores.clickItem(types, 3);
        // Clicking a type only marks it; the filter runs when confirm is tapped, which also closes
        // the popup.
        Stores.tap(popup.getContentView().findViewById(R.id.item_confirm));
        StandIn.settle();
        assertFalse(popup.isShowing());
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(names().contains("安心妇幼保健门诊"));

        // Reset is reached through the closed popup's content view and brings back both stores.
        Stores.tap(popup.getContentView().findViewById(R.id.item_reset));
        StandIn.settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void categoryFromThePopupSwitchesTheCatalogue() {
        Stores.tap(activity.findViewById(R.id.item_type));
        PopupWindow popup = Stores.latestPopup();
        RecyclerView catalogues = popup.getContentView().findViewById(R.id.catlog_list_view);
        assertTrue(Stores.texts(Stores.row(catalogues, 1)).contains("亲子早教"));
        // Catalogue 1 has no stores, so the list empties and the empty-state view is shown.
        Stores.clickItem(catalogues, 1);
        Stores.tap(popup.getContentView().findViewById(R.id.item_confirm));
        StandIn.settle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
    }

    @Test
    public void sortByScoreFromThePopup() {
        // next door to 贝贝母婴生活馆: nearest first would put it on top
        ((MyApplication) RuntimeEnvironment.getApplication()).setLocation(new LatLng(30.295, 120.15));
        Stores.tap(activity.findViewById(R.id.item_order));
        PopupWindow popup = Stores.latestPopup();
        RecyclerView orders = popup.getContentView().findViewById(R.id.order_list_view);
        assertTrue(Stores.texts(Stores.row(orders, 0)).contains("评分优先"));
        // An order choice takes effect at once, with no confirm step, and closes the popup.
        Stores.clickItem(orders, 0);
        StandIn.settle();
        assertFalse(popup.isShowing());
        // Even with the location set beside the other store, sorting by score puts this store
        // first.
        assertTrue(Stores.texts(Stores.row(list, 0)).contains("安心妇幼保健门诊"));
    }

    @Test
    public void openAStoreShowsItsHome() {
        Stores.clickItem(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreHomeActivity.class.getName(), next.getComponent().getClassName());
        java.util.Map store = MyGson.fromJson(next.getStringExtra("store"));
        assertEquals("O502", store.get("serial"));
        // The list hands on the same value as both cover and covers.
        assertEquals(store.get("cover"), store.get("covers"));
    }
}
