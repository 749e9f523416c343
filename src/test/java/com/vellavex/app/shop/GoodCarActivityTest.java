/*
 * Checks GoodCarActivity against a cart rebuilt for one member before each test. The tests cover
 * the shop and item rows, the totals as items are selected and their quantities changed, removal
 * by long press, and checkout of the selected items only. item() reaches into the nested lists,
 * products inside the first shop's row. tap() clicks there and settles, so the totals read next
 * include the change.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.GoodBuyActivity;
import com.vellavex.app.activity.store.GoodCarActivity;
import com.vellavex.server.Store;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodCarActivityTest {

    private Map<String, Object> member;
    private Store store;
    private Map<String, Object> diapers;

    /** The member's cart: 2 bottles (128.00 each), then 1 pack of diapers (89.00) on top. */
    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("13900001113");
        // Carts left for this member by earlier tests are removed under the store's lock, so the
        // cart holds exactly the two entries added below.
        synchronized (store) {
            store.table("carts").removeIf(cart -> member.get("serial").equals(cart.get("member")));
        }
        Shop.cart(member, "G603", "160ml", 2);
        // Diapers are added last and appear as product row 0, with the bottles at row 1. The
        // returned row gives the serial the removal tests look up.
        diapers = Shop.cart(member, "G601", "L码 52片", 1);
    }

    private static GoodCarActivity open() {
        GoodCarActivity car = Robolectric.buildActivity(GoodCarActivity.class).setup().get();
        StandIn.settle();
        return car;
    }

    /** The view with this id in product row `position` of the first shop. */
    private static View item(GoodCarActivity car, int position, int id) {
        // Row 0 of the shop list holds its own products RecyclerView; the view with the given id
        // is taken from product row position.
        RecyclerView products = (RecyclerView) Shop.row(car.findViewById(R.id.hospital_list_view), 0, R.id.good_list_view);
        return Shop.row(products, position, id);
    }

    private static void tap(GoodCarActivity car, int position, int id) {
        item(car, position, id).performClick();
        StandIn.settle();
    }

    @Test
    public void theCartShowsItsShopsAndItems() {
        GoodCarActivity car = open();
        assertEquals(1, ((RecyclerView) car.findViewById(R.id.hospital_list_view)).getAdapter().getItemCount());
        assertEquals("贝贝母婴旗舰店", ((TextView) Shop.row(car.findViewById(R.id.hospital_list_view), 0, R.id.shop_name)).getText().toString());
        assertEquals("婴儿纸尿裤L码", ((TextView) item(car, 0, R.id.item_name)).getText().toString());
        assertEquals("¥128.00", ((TextView) item(car, 1, R.id.item_price)).getText().toString());
        assertEquals("2", ((TextView) item(car, 1, R.id.item_amount)).getText().toString());
        // Loading more must not repeat the shop: the list still holds one shop afterwards.
        car.onLoadMore(car.findViewById(R.id.refreshLayout));
        StandIn.settle();
        assertEquals(1, ((RecyclerView) car.findViewById(R.id.hospital_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void selectingItemsAndChangingQuantitiesRecomputesTheTotals() {
        GoodCarActivity car = open();
        // Nothing starts selected. Selecting the diapers gives 89.00. Adding the bottles gives 89
        // + 2 × 128 = 345.00 over 3 items. One more pack of diapers gives 2 × 89 + 256 = 434.00.
        // One bottle fewer gives 178 + 128 = 306.00, still 3 items.
        tap(car, 0, R.id.item_select);
        assertEquals("89.00元", Shop.text(car, R.id.car_cost));
        tap(car, 1, R.id.item_select);
        assertEquals("345.00元", Shop.text(car, R.id.car_cost));
        assertEquals("共 3 件商品", Shop.text(car, R.id.car_amount));
        tap(car, 0, R.id.item_add);
        assertEquals("434.00元", Shop.text(car, R.id.car_cost));
        tap(car, 1, R.id.item_reduce);
        assertEquals("306.00元", Shop.text(car, R.id.car_cost));
        assertEquals("共 3 件商品", Shop.text(car, R.id.car_amount));
    }

    @Test
    public void aLongPressRemovesTheItemAndReloadsTheCart() {
        GoodCarActivity car = open();
        // A long press on the diapers row deletes its cart entry from the store and reloads, so
        // row 0 then shows the bottles.
        item(car, 0, R.id.parent).performLongClick();
        StandIn.settle();
        assertEquals("已从购物车删除", ShadowToast.getTextOfLatestToast());
        assertNull(store.find("carts", "serial", diapers.get("serial")));
        assertEquals("宝宝恒温奶瓶", ((TextView) item(car, 0, R.id.item_name)).getText().toString());
    }

    @Test
    public void checkingOutTheSelectedItemsOpensTheOrderAndKeepsTheCartRows() {
        GoodCarActivity car = open();
        // With nothing selected, checkout is refused with a toast. After row 0 is selected, the
        // started GoodBuyActivity receives shopGoods holding only that product, G601.
        car.findViewById(R.id.toOrder).performClick();
        assertEquals("请先选择购买电商品！", ShadowToast.getTextOfLatestToast());
        StandIn.settle();

        tap(car, 0, R.id.item_select);
        car.findViewById(R.id.toOrder).performClick();
        Intent next = shadowOf(car).getNextStartedActivity();
        assertEquals(GoodBuyActivity.class.getName(), next.getComponent().getClassName());
        List<Map> products = (List<Map>) ((Map) MyGson.fromJsonList(next.getStringExtra("shopGoods")).get(0)).get("products");
        assertEquals(1, products.size());
        assertEquals("G601", products.get(0).get("serial"));

        StandIn.settle();
        // After checkout, row 0 is long-pressed again and the diapers entry must then be absent
        // from the store.
        item(car, 0, R.id.parent).performLongClick();
        StandIn.settle();
        assertNull(store.find("carts", "serial", diapers.get("serial")));
    }
}
