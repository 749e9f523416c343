/*
 * Exercises VipRechargeActivity, opened with a tier index, against the tiers from Shop.vipTiers
 * and coupons inserted for the signed-in member. Each test signs in its own member, so orders and
 * coupons of one test never show up in another. The click helper settles after every click so each
 * request has finished before the next step. Payments are checked in the orders table, with wallet
 * answers injected through Shop.walletAnswers.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.CouponExchangeActivity;
import com.vellavex.app.activity.member.PayResActivity;
import com.vellavex.app.activity.member.VipRechargeActivity;
import com.vellavex.server.Store;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VipRechargeActivityTest {

    private Store store;

    @Before
    public void setUp() {
        store = StandIn.server().store;
        Shop.vipTiers();
    }

    /** As VipActivity opens it, with the tier picked there. */
    private static VipRechargeActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipRechargeActivity.class).putExtra("type", type);
        VipRechargeActivity recharge = Robolectric.buildActivity(VipRechargeActivity.class, intent).setup().get();
        // Lets the member status and coupon requests queued on open finish before anything is
        // read.
        StandIn.settle();
        return recharge;
    }

    private static void click(Activity recharge, int id) {
        recharge.findViewById(id).performClick();
        // Settling here keeps each click's request result visible to the next step.
        StandIn.settle();
    }

    @Test
    public void theStatusTiersAndTotalWithTheVipCouponAreShown() {
        Shop.coupon(StandIn.signIn("13900001106"), 1, 0, "VIP1106");
        // Index 1 opens tier V03, priced 4800.
        VipRechargeActivity recharge = open(1);
        // A member with no VIP period sees this text.
        assertEquals("您还不是会员哦！", Shop.text(recharge, R.id.deadline));
        // name_180 shows the yearly tier whichever tier was opened.
        assertEquals("年度会员", Shop.text(recharge, R.id.name_180));
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.coupon_box).getVisibility());
        // The unused VIP coupon with discount 9 applies on open: 4800 × 0.9 = 4320 → "43.20".
        assertEquals("43.20", Shop.text(recharge, R.id.sum_price));
        click(recharge, R.id.no_pay);
        // no_pay drops the coupon, leaving the full 4800 → "48.00".
        assertEquals("48.00", Shop.text(recharge, R.id.sum_price));
    }

    @Test
    public void anAlipayPaymentTheWalletConfirmsOpensThePayResult() throws Exception {
        Map<String, Object> member = StandIn.signIn("13900001107");
        Map<String, Object> coupon = Shop.coupon(member, 1, 0, "VIP1107");
        VipRechargeActivity recharge = open(0);
        click(recharge, R.id.ali_pay);
        click(recharge, R.id.pay_btn);
        // Found by member, as this member has only the order just placed.
        Map<String, Object> order = store.find("orders", "member", member.get("serial"));
        assertEquals("vip", order.get("orderType"));
        assertEquals("V01", order.get("beBusiness"));
        assertEquals(coupon.get("serial"), order.get("coupon"));
        // V01 price 1800 with the coupon: 1800 × 0.9 = 1620.0.
        assertEquals(1620.0, order.get("actualCost"));
        // remark begins with today's date in yyyy-MM-dd followed by 至, so the paid period starts
        // today.
        assertTrue(order.get("remark").toString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "至"));
        // Status stays 1 (unpaid) until the wallet answers.
        assertEquals(1, order.get("status"));

        // "6001" yields the failure toast and no new screen; the later "9000" opens
        // PayResActivity.
        Shop.walletAnswers(recharge, "6001");
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        Shop.walletAnswers(recharge, "9000");
        assertEquals(PayResActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weChatPayNeedsWeChatInstalled() {
        Map<String, Object> member = StandIn.signIn("13900001108");
        VipRechargeActivity recharge = open(0);
        // Without picking Alipay, pressing pay goes to WeChat. No WeChat app is installed under
        // Robolectric, so it stops at a toast before any order is inserted.
        click(recharge, R.id.pay_btn);
        assertEquals("请先安装微信应用，再进行微信支付！", ShadowToast.getTextOfLatestToast());
        assertNull(store.find("orders", "member", member.get("serial")));
    }

    @Test
    public void theVipCouponOfAnExchangedCodeIsOffered() {
        StandIn.signIn("13900001119");
        CouponExchangeActivity exchange = Robolectric.buildActivity(CouponExchangeActivity.class).setup().get();
        ((EditText) exchange.findViewById(R.id.coupon_code)).setText("VIP2024");
        click(exchange, R.id.convert_btn);
        assertEquals(View.VISIBLE, open(1).findViewById(R.id.coupon_box).getVisibility());
    }

    @Test
    public void exchangeOpensTheCouponExchange() {
        StandIn.signIn("13900001108");
        VipRechargeActivity recharge = open(0);
        recharge.findViewById(R.id.convert_box).performClick();
        assertEquals(CouponExchangeActivity.class.getName(),
                shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }
}
