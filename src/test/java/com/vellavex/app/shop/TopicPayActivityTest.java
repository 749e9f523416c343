/*
 * Covers TopicPayActivity, opened with a topic as JSON. The screen shows the price and applies the
 * member's unused VIP coupon. Pressing pay places a topic order, and PayResActivity opens once the
 * wallet confirms. Wallet answers are posted into the screen's handler through Shop.walletAnswers.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.CouponExchangeActivity;
import com.vellavex.app.activity.member.PayResActivity;
import com.vellavex.app.activity.topic.TopicPayActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicPayActivityTest {

    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900001109");
    }

    /** As TopicShowActivity opens it: the topic as JSON. */
    private static TopicPayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicPayActivity.class)
                .putExtra("topic", "{\"serial\":\"T301\",\"name\":\"孕期营养专题\",\"price\":2990,"
                        + "\"cover\":\"https://app.example/static/topics/t301.jpg\"}");
        TopicPayActivity pay = Robolectric.buildActivity(TopicPayActivity.class, intent).setup().get();
        // Lets the work the screen queued while being set up finish before tests read its views.
        StandIn.settle();
        return pay;
    }

    @Test
    public void buyingWithAlipayAndTheCouponOpensThePayResult() throws Exception {
        // Type 1 is a VIP coupon with discount 9; status 0 means unused.
        Map<String, Object> coupon = Shop.coupon(member, 1, 0, "VIP1109");
        TopicPayActivity pay = open();
        // Topic price 2990 is shown divided by 100: "29.90".
        assertEquals("29.90", ((TextView) pay.findViewById(R.id.topic_price)).getText().toString());
        pay.findViewById(R.id.ali_pay).performClick();
        StandIn.settle();
        pay.findViewById(R.id.pay_btn).performClick();
        StandIn.settle();
        // Topic orders are found by beBusiness, which holds the topic serial T301.
        Map<String, Object> order = StandIn.server().store.find("orders", "beBusiness", "T301");
        assertEquals("topic", order.get("orderType"));
        assertEquals(coupon.get("serial"), order.get("coupon"));
        // Discount 9 keeps 90 percent: 2990 × 0.9 = 2691.0, stored as a double.
        assertEquals(2691.0, order.get("actualCost"));

        // Answer "9000" is the one that makes the screen start PayResActivity.
        Shop.walletAnswers(pay, "9000");
        assertEquals(PayResActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeOpensTheCouponExchange() {
        TopicPayActivity pay = open();
        pay.findViewById(R.id.convert_box).performClick();
        assertEquals(CouponExchangeActivity.class.getName(),
                shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }
}
