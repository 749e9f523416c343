/*
 * Checks VaccinePayActivity, the payment screen for the vaccine plan, at a configured price of
 * 1900 cents. Each test signs in a member and opens the screen without extras. It then either
 * reads the shown price or pays with Alipay, and looks up the stored order by the member's serial.
 * A usable coupon in the store makes the screen show the coupon box and preselect the discount. A
 * message posted to the screen's handler then plays the wallet's answer.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.CouponExchangeActivity;
import com.vellavex.app.activity.member.PayResActivity;
import com.vellavex.app.activity.pay.AliPay;
import com.vellavex.app.activity.vaccine.VaccinePayActivity;
import com.vellavex.app.config.AppConfig;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaccinePayActivityTest {

    /**
     * The configuration found before each test, put back in tearDown so the price set here does
     * not carry into other tests.
     */
    private AppConfig appConfig;

    @Before
    public void setUp() {
        VaccineTests.start();
        appConfig = MyApplication.appConfig;
        MyApplication.appConfig = MyGson.fromJson("{\"vaccinePrice\":1900}", AppConfig.class);
    }

    @After
    public void tearDown() {
        MyApplication.appConfig = appConfig;
    }

    /** As VaccineBuyActivity's 立即购买 opens it: no extras. */
    private static Activity open() {
        Activity activity = Robolectric.buildActivity(VaccinePayActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    /** Alipay, 立即支付: the order the stand-in stored for the member. */
    private static Map<String, Object> payWithAlipay(Activity activity, Map<String, Object> member) {
        VaccineTests.tap(activity.findViewById(R.id.ali_pay));
        VaccineTests.tap(activity.findViewById(R.id.pay_btn));
        // The order is read back from the store by the paying member's serial rather than from the
        // screen.
        return VaccineTests.store().find("orders", "member", member.get("serial"));
    }

    @Test
    public void payingWithTheCouponAsksNinetyPercentAndOpensThePayResult() throws Exception {
        Map<String, Object> member = StandIn.signIn("13600060012");
        Map<String, Object> coupon = new LinkedHashMap<>();
        coupon.put("member", member.get("serial"));
        // Type 1 with status 0 is the coupon the screen treats as usable, as the visible coupon
        // box and the checked discount below show.
        coupon.put("type", 1);
        coupon.put("status", 0);
        coupon.put("name", "会员九折券");
        synchronized (VaccineTests.store()) {
            VaccineTests.store().insert("coupons", coupon);
        }
        Activity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coupon_box).getVisibility());
        assertTrue(((RadioButton) activity.findViewById(R.id.discount_pay)).isChecked());

        Map<String, Object> order = payWithAlipay(activity, member);
        assertEquals("vaccine", order.get("orderType"));
        assertEquals(coupon.get("serial"), order.get("coupon"));
        // With the coupon the asked cost is 90% of 1900, which is 1710. Because assertEquals
        // compares objects here, the value must be stored as the Double 1710.0.
        assertEquals(1710.0, order.get("actualCost"));
        // payType 2 is what choosing ali_pay records.
        assertEquals(2, order.get("payType"));

        // what the Alipay SDK hands back when the wallet confirms: only a test can do this here
        Field handler = VaccinePayActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        Message.obtain((Handler) handler.get(activity), AliPay.SDK_PAY_FLAG, result).sendToTarget();
        StandIn.settle();
        assertEquals(PayResActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutACouponTheFullPriceIsAsked() {
        Map<String, Object> member = StandIn.signIn("13600060013");
        Activity activity = open();
        assertEquals(View.GONE, activity.findViewById(R.id.coupon_box).getVisibility());
        // Without a coupon the full 1900 is asked, again stored as a Double.
        assertEquals(1900.0, payWithAlipay(activity, member).get("actualCost"));
    }

    @Test
    public void aCommaDecimalLocaleStillShowsThePrice() {
        StandIn.signIn("13600060014");
        Locale locale = Locale.getDefault();
        // GERMANY writes decimals with a comma, yet the assertions still expect ".00". The price
        // text must therefore not follow the default locale's decimal sign.
        Locale.setDefault(Locale.GERMANY);
        try {
            Activity activity = open();
            // 1900 cents shows as 19 and .00.
            assertEquals("19", ((TextView) activity.findViewById(R.id.checkup_price_int)).getText().toString());
            assertEquals(".00", ((TextView) activity.findViewById(R.id.checkup_price_decm)).getText().toString());
        } finally {
            // Restored in finally, so a failed assertion does not leave the German default in
            // place for later tests.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void exchangeOpensTheCouponExchange() {
        StandIn.signIn("13600060011");
        Activity activity = open();
        VaccineTests.tap(activity.findViewById(R.id.convert_box));
        assertEquals(CouponExchangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
