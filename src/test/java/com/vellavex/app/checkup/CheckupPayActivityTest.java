/*
 * Robolectric tests for the checkup payment screen. setUp sets checkupPrice to 9900 in the static
 * config and reaches the pay screen the way a user does: it builds the unpaid checkup's detail
 * screen, taps its submit button and builds the pay screen from the Intent that tap started. One
 * test pays with Alipay, checks the stored order, then posts the SDK's success result straight to
 * the screen's handler. The other checks that the exchange row opens the coupon exchange screen.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupPayActivity;
import com.vellavex.app.activity.checkup.CheckupPlanDetailActivity;
import com.vellavex.app.activity.member.CouponExchangeActivity;
import com.vellavex.app.activity.member.PayResActivity;
import com.vellavex.app.activity.pay.AliPay;
import com.vellavex.app.config.AppConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckupPayActivityTest {

    private CheckupPayActivity pay;
    private Map<String, Object> member;
    private AppConfig appConfig;

    /** Reaches the pay screen from an unpaid checkup's 支付 button, as a user does. */
    @Before
    public void setUp() {
        StandIn.server();
        appConfig = MyApplication.appConfig;
        // Only checkupPrice is set; the stored order's actualCost is expected to equal it.
        MyApplication.appConfig = MyGson.fromJson("{\"checkupPrice\":9900}", AppConfig.class);
        member = StandIn.signIn("13900070081");
        // The find on this member's orders below expects the state this call leaves.
        Screens.clear("orders", member);
        Intent checkup = Screens.checkup(member, 0, null, new String[]{"身高体重", "评估生长发育是否正常"});
        CheckupPlanDetailActivity detail = Robolectric.buildActivity(CheckupPlanDetailActivity.class, checkup).setup().get();
        StandIn.settle();
        detail.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        // getNextStartedActivity returns the Intent the detail's submit button sent, so the pay
        // screen gets the same extras.
        pay = Robolectric.buildActivity(CheckupPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        StandIn.settle();
    }

    @After
    public void tearDown() {
        MyApplication.appConfig = appConfig;
    }

    @Test
    public void payingWithAlipayOrdersTheCheckupAndOpensThePayResult() throws Exception {
        // Alipay is chosen before pay_btn, so the order is made with that pay type.
        pay.findViewById(R.id.ali_pay).performClick();
        StandIn.settle();
        pay.findViewById(R.id.pay_btn).performClick();
        StandIn.settle();
        Map<String, Object> order = StandIn.server().store.find("orders", "member", member.get("serial"));
        assertEquals("checkup", order.get("orderType"));
        assertEquals("婴儿基础体检", order.get("goods"));
        // The stored cost is compared as the double 9900.0, matching checkupPrice.
        assertEquals(9900.0, order.get("actualCost"));
        // the Alipay order string was asked for (PAY_ALI marks the order)
        assertEquals(2, order.get("payType"));

        // what the Alipay SDK hands back when the wallet confirms: only a test can do this here
        Field handler = CheckupPayActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        // A message with what AliPay.SDK_PAY_FLAG and a result map whose resultStatus is "9000" is
        // handed to the handler, which then starts the pay result screen.
        Message.obtain((Handler) handler.get(pay), AliPay.SDK_PAY_FLAG, result).sendToTarget();
        StandIn.settle();
        assertEquals(PayResActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeOpensTheCouponExchange() {
        assertEquals("婴儿基础体检", Screens.text(pay.getWindow().getDecorView(), R.id.checkup_name));
        // The exchange row is tapped after the checkup name is confirmed, so the coupon screen is
        // opened from the right checkup.
        pay.findViewById(R.id.convert_box).performClick();
        StandIn.settle();
        Intent started = shadowOf(pay).getNextStartedActivity();
        assertEquals(CouponExchangeActivity.class.getName(), started.getComponent().getClassName());
    }
}
