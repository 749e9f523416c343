/*
 * Drives OrderShowActivity under Robolectric with orders written straight into the backend store
 * by Shop.order, then checks the screen and the order maps. Each test opens the screen with one
 * order passed as JSON and clicks a button. It then lets pending work finish with StandIn.settle
 * or Shop.confirm and reads the same map back. Those reads only see the backend's changes if the
 * backend updates the inserted row in place. The store field lets tests count rows or look one up
 * after an action.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.OrderShowActivity;
import com.vellavex.server.Store;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderShowActivityTest {

    private Map<String, Object> member;
    private Store store;

    @Before
    public void setUp() {
        // Kept so tests can count the orders table or find a row by serial after an action.
        store = StandIn.server().store;
        member = StandIn.signIn("13900001103");
    }

    /** As OrderActivity opens it: the order row as JSON. */
    private OrderShowActivity open(Map<String, Object> order) {
        // The extra is a JSON snapshot taken now, so changing the map after open does not change
        // what the screen was given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderShowActivity.class)
                .putExtra("order", MyGson.toJson(order));
        return Robolectric.buildActivity(OrderShowActivity.class, intent).setup().get();
    }

    @Test
    public void theOrderDetailsAreShown() {
        // Must run before open so the screen knows tier V03, whose duration 3 becomes "开通时长：3个月".
        Shop.vipTiers();
        Map<String, Object> order = Shop.order(member, "vip", 1);
        order.put("beBusiness", "V03");
        OrderShowActivity show = open(order);
        assertEquals(order.get("bookCode"), Shop.text(show, R.id.order_number));
        assertEquals("开通时长：3个月", Shop.text(show, R.id.item_duration));
        assertEquals("未支付", Shop.text(show, R.id.order_pay_time));
        // actualCost 8900 from Shop.order is shown divided by 100 with two decimals: 8900 →
        // "89.00".
        assertEquals("89.00", Shop.text(show, R.id.item_digest));
        assertEquals(View.VISIBLE, show.findViewById(R.id.item_box).getVisibility());
        assertEquals(View.VISIBLE, show.findViewById(R.id.pay_box).getVisibility());
        // Status 1 is unpaid, so the item and pay boxes show and the delete button stays hidden.
        assertEquals(View.GONE, show.findViewById(R.id.remove_btn).getVisibility());
    }

    @Test
    public void payingWithAlipayOrWeChatSignsTheSameOrder() {
        Map<String, Object> order = Shop.order(member, "topic", 1);
        // Starts at 1 so that picking Alipay visibly flips it to 2.
        order.put("payType", 1);
        int orders = store.table("orders").size();
        OrderShowActivity show = open(order);
        show.findViewById(R.id.ali_pay).performClick();
        StandIn.settle();
        show.findViewById(R.id.pay_btn).performClick();
        StandIn.settle();
        assertNotNull(order.get("payCode"));
        // After the Alipay round the same row carries a pay code and payType 2.
        assertEquals(2, order.get("payType"));

        show.findViewById(R.id.wx_pay).performClick();
        StandIn.settle();
        show.findViewById(R.id.pay_btn).performClick();
        StandIn.settle();
        assertEquals(1, order.get("payType"));
        assertEquals(1, order.get("status"));
        // The row count is unchanged and status stays 1, so switching to WeChat re-signs the
        // existing order rather than inserting a new one.
        assertEquals(orders, store.table("orders").size());
    }

    @Test
    public void cancellingThePaymentClosesTheOrderAndTheScreen() {
        Map<String, Object> order = Shop.order(member, "topic", 1);
        OrderShowActivity show = open(order);
        show.findViewById(R.id.cancel_btn).performClick();
        // Presses 确定 on the latest dialog and settles, so the cancel request has finished before
        // the asserts.
        Shop.confirm();
        // 11 is the status a successful cancel leaves on the row.
        assertEquals(11, order.get("status"));
        assertEquals("取消支付成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());
    }

    @Test
    public void deletingTheOrderRemovesItAndClosesTheScreen() {
        Map<String, Object> order = Shop.order(member, "vip", 6);
        OrderShowActivity show = open(order);
        show.findViewById(R.id.remove_btn).performClick();
        Shop.confirm();
        // The row is gone from the store under its serial.
        assertNull(store.find("orders", "serial", order.get("serial")));
        assertTrue(show.isFinishing());
    }

    @Test
    public void aCancelTheServerRefusesKeepsTheScreenOpen() {
        Map<String, Object> order = Shop.order(member, "topic", 1);
        OrderShowActivity show = open(order);
        // The row turns paid (2) after the screen opened with an unpaid copy, so the cancel the
        // screen sends is refused.
        order.put("status", 2);
        show.findViewById(R.id.cancel_btn).performClick();
        Shop.confirm();
        assertEquals(2, order.get("status"));
        assertFalse(show.isFinishing());
        // A refusal must bring no status change, no finish and no toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
