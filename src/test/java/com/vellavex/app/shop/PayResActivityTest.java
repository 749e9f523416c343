/*
 * Checks PayResActivity, which takes its data from the static MyApplication.payData that a pay
 * screen fills, not from intent extras. setUp signs a member in and fills payData before each test
 * builds the activity, then the tests check the amount shown and the two exits.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.OrderActivity;
import com.vellavex.app.activity.member.PayResActivity;
import com.vellavex.app.config.LoginAccount;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayResActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900001105");
        // what a pay screen leaves for the result page before the wallet confirms
        Map<String, Object> payData = new HashMap<>();
        payData.put("actualCost", 12800);
        payData.put("orderType", "vaccine");
        // Static, so it must be set before buildActivity; every test here reuses this vaccine
        // payment.
        MyApplication.payData = payData;
    }

    @Test
    public void theAmountIsShownAndAVaccineOrderMarksTheMember() {
        PayResActivity res = Robolectric.buildActivity(PayResActivity.class).setup().get();
        // actualCost 12800 is shown divided by 100 with two decimals: "128.00".
        assertEquals("128.00", ((TextView) res.findViewById(R.id.order_tips)).getText().toString());
        // For a vaccine order the cached login under "LOGINED" must have principal "vaccine" set
        // to 1.
        LoginAccount cached = (LoginAccount) ((MyApplication) res.getApplication()).mCache.getAsObject("LOGINED");
        assertEquals(1, cached.getPrincipal().get("vaccine"));
    }

    @Test
    public void goingHomeClosesThePage() {
        PayResActivity res = Robolectric.buildActivity(PayResActivity.class).setup().get();
        res.findViewById(R.id.gohome).performClick();
        assertTrue(res.isFinishing());
    }

    @Test
    public void viewingOrdersOpensMyOrders() {
        PayResActivity res = Robolectric.buildActivity(PayResActivity.class).setup().get();
        res.findViewById(R.id.show_order).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(res).getNextStartedActivity().getComponent().getClassName());
        // Both exits finish the page; this one starts OrderActivity first.
        assertTrue(res.isFinishing());
    }
}
