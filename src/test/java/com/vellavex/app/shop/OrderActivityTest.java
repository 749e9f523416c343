/*
 * Tests OrderActivity, the member's order list. It shows one order type at a time: goods at first,
 * with topic, vip and use on their tabs. Rows offer cancel, delete, confirm, refund and pay. setUp
 * signs in a member, deletes that member's orders inside the store's monitor, and calls
 * Shop.vipTiers(). Tests add orders with Shop.order(member, type, status) and check the rows and
 * the returned order map. In these tests status 1 shows 待付款, 6 已完成 and 11 已关闭, and 2 is treated as
 * paid.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.OrderShowActivity;
import com.vellavex.app.activity.store.GoodOrderShowActivity;
import com.vellavex.app.activity.store.address.RefundActivity;
import com.vellavex.app.http.Constants;
import com.vellavex.server.Store;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderActivityTest {

    private Map<String, Object> member;
    private Store store;

    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("13900001102");
        synchronized (store) {
            // Only this member's orders are removed, so counts below include just the orders each
            // test adds.
            store.table("orders").removeIf(order -> member.get("serial").equals(order.get("member")));
        }
        Shop.vipTiers();
    }

    private OrderActivity open() {
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class).setup().get();
        StandIn.settle();
        return orders;
    }

    private static RecyclerView list(OrderActivity orders) {
        return orders.findViewById(R.id.record_list_view);
    }

    @Test
    public void ordersAreListedByTypeAndStatus() {
        Shop.order(member, "goods", 2);
        Shop.order(member, "goods", 1);
        Shop.order(member, "topic", 6);
        OrderActivity orders = open();
        // Only the two goods orders are listed; the topic order waits on its own tab.
        assertEquals(2, list(orders).getAdapter().getItemCount());
        assertEquals("待付款", ((TextView) Shop.row(list(orders), 0, R.id.item_state)).getText().toString());
        // Each type has its own cache key, CACHE_ORDER plus the type, here holding both goods
        // orders.
        assertEquals(2, MyGson.fromJsonList(((MyApplication) orders.getApplication()).mCache
                .getAsString(Constants.CACHE_ORDER + "goods")).size());

        // The use tab lists neither goods order, so the list empties.
        orders.findViewById(R.id.use).performClick();
        StandIn.settle();
        assertEquals(0, list(orders).getAdapter().getItemCount());

        orders.findViewById(R.id.topic).performClick();
        StandIn.settle();
        assertEquals(1, list(orders).getAdapter().getItemCount());
        assertEquals("已完成", ((TextView) Shop.row(list(orders), 0, R.id.item_state)).getText().toString());
    }

    @Test
    public void anOrderOpensItsDetailScreenByType() {
        Shop.order(member, "goods", 2);
        Shop.order(member, "vip", 2);
        OrderActivity orders = open();
        // A goods order opens GoodOrderShowActivity; the vip order below opens OrderShowActivity.
        Shop.row(list(orders), 0, R.id.parent).performClick();
        assertEquals(GoodOrderShowActivity.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());

        orders.findViewById(R.id.vip).performClick();
        StandIn.settle();
        Shop.row(list(orders), 0, R.id.parent).performClick();
        assertEquals(OrderShowActivity.class.getName(),
                shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingAnUnpaidOrderClosesIt() {
        Map<String, Object> order = Shop.order(member, "goods", 1);
        OrderActivity orders = open();
        Shop.row(list(orders), 0, R.id.item_del).performClick();
        Shop.confirm();
        // order is the map Shop.order returned, and after the confirm its status reads 11, shown
        // as 已关闭.
        assertEquals(11, order.get("status"));
        assertEquals("已关闭", ((TextView) Shop.row(list(orders), 0, R.id.item_state)).getText().toString());
    }

    @Test
    public void deletingAnOrderRemovesItsRow() {
        Map<String, Object> closed = Shop.order(member, "goods", 11);
        Map<String, Object> paid = Shop.order(member, "goods", 2);
        OrderActivity orders = open();
        // Row 0 is the paid order, added after the closed one; deleting it leaves the closed order
        // alone in the list.
        Shop.row(list(orders), 0, R.id.item_del).performClick();
        Shop.confirm();
        assertNull(store.find("orders", "serial", paid.get("serial")));
        assertEquals(1, list(orders).getAdapter().getItemCount());
        // the closed order now in the first row offers no refund
        assertEquals(View.GONE, Shop.row(list(orders), 0, R.id.item_refund).getVisibility());
    }

    @Test
    public void confirmingAPaidOrderMarksItDone() {
        Map<String, Object> order = Shop.order(member, "goods", 2);
        OrderActivity orders = open();
        Shop.row(list(orders), 0, R.id.item_confirm).performClick();
        Shop.confirm();
        // Confirming a paid order moves status 2 to 6, shown as 已完成.
        assertEquals(6, order.get("status"));
        assertEquals("已完成", ((TextView) Shop.row(list(orders), 0, R.id.item_state)).getText().toString());
    }

    @Test
    public void aPaidGoodsOrderOffersARefund() {
        Map<String, Object> order = Shop.order(member, "goods", 2);
        OrderActivity orders = open();
        View refund = Shop.row(list(orders), 0, R.id.item_refund);
        // The refund button shows for a paid goods order but stays gone on the closed one checked
        // above.
        assertEquals(View.VISIBLE, refund.getVisibility());
        refund.performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), next.getComponent().getClassName());
        // The order's serial is passed as the string extra "order".
        assertEquals(order.get("serial"), next.getStringExtra("order"));
    }

    @Test
    public void anUnpaidOrderIsPaidOnItsDetailScreen() {
        Shop.order(member, "topic", 1);
        OrderActivity orders = open();
        orders.findViewById(R.id.topic).performClick();
        StandIn.settle();
        // Pay does not pay in the list; it opens OrderShowActivity carrying the order.
        Shop.row(list(orders), 0, R.id.item_pay).performClick();
        Intent next = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderShowActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("order"));
    }
}
