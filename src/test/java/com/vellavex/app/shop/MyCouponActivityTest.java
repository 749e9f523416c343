/*
 * Tests the member coupon screens. CouponExchangeActivity redeems the code typed into coupon_code.
 * MyCouponActivity lists unused coupons first and used ones after the done view is tapped. Coupons
 * come either from a redeemed code or from Shop.coupon, whose first int is 0 for a share coupon
 * and 1 for a VIP one and whose second is 0 for unused and 1 for used, as the tab checks show.
 * Tapping a coupon copies a share code or opens VipRechargeActivity.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.CouponExchangeActivity;
import com.vellavex.app.activity.member.MyCouponActivity;
import com.vellavex.app.activity.member.VipRechargeActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCouponActivityTest {

    @Before
    public void signIn() {
        StandIn.server();
        // Tests that need coupons of their own sign in again with another number.
        StandIn.signIn("13900001101");
    }

    @Test
    public void exchangedCouponShowsInTheUnusedList() {
        CouponExchangeActivity exchange = Robolectric.buildActivity(CouponExchangeActivity.class).setup().get();
        ((EditText) exchange.findViewById(R.id.coupon_code)).setText("SHARE888");
        // The code reaches the server, so settle() must run before the toast is read.
        exchange.findViewById(R.id.convert_btn).performClick();
        StandIn.settle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        StandIn.settle();
        RecyclerView list = coupons.findViewById(R.id.coupon_list_view);
        // The redeemed code appears as a row in the unused tab.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static MyCouponActivity open() {
        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        StandIn.settle();
        return coupons;
    }

    private static RecyclerView list(MyCouponActivity coupons) {
        return coupons.findViewById(R.id.coupon_list_view);
    }

    @Test
    public void unusedAndUsedCouponsAreListedByTabAndCached() {
        // A second sign-in gives this test its own member for Shop.coupon, separate from the setUp
        // one.
        Map<String, Object> member = StandIn.signIn("13900001110");
        Shop.coupon(member, 0, 0, "SHARE1110");
        Shop.coupon(member, 1, 1, "VIP1110");
        MyCouponActivity coupons = open();
        assertEquals(1, list(coupons).getAdapter().getItemCount());
        // The unused tab shows the coupon code in item_number.
        assertEquals("SHARE1110", ((TextView) Shop.row(list(coupons), 0, R.id.item_number)).getText().toString());

        coupons.findViewById(R.id.done).performClick();
        StandIn.settle();
        assertEquals(1, list(coupons).getAdapter().getItemCount());
        // The used tab shows the coupon's name, not its code, in the same item_number view.
        assertEquals("会员九折券", ((TextView) Shop.row(list(coupons), 0, R.id.item_number)).getText().toString());
        // The used list is cached under CACHE_COUPON_DONE: one entry here.
        assertEquals(1, MyGson.fromJsonList(((MyApplication) coupons.getApplication()).mCache
                .getAsString(Constants.CACHE_COUPON_DONE)).size());
    }

    @Test
    public void aShareCouponIsCopiedAndAVipCouponOpensTheRecharge() {
        Map<String, Object> member = StandIn.signIn("13900001111");
        Shop.coupon(member, 1, 0, "VIP1111");
        Shop.coupon(member, 0, 0, "SHARE1111");
        MyCouponActivity coupons = open();
        // Row 0 is the share coupon even though it was added after the VIP one.
        Shop.row(list(coupons), 0, R.id.parent).performClick();
        ClipboardManager clipboard = (ClipboardManager) coupons.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SHARE1111", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());

        Shop.row(list(coupons), 1, R.id.parent).performClick();
        assertEquals(VipRechargeActivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exchangeOpensTheCouponExchange() {
        MyCouponActivity coupons = open();
        // Found by its visible text, 兑换, rather than by an id.
        Shop.withText(coupons.getWindow().getDecorView(), "兑换").performClick();
        assertEquals(CouponExchangeActivity.class.getName(),
                shadowOf(coupons).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyOrUnknownCodeIsRefused() {
        CouponExchangeActivity exchange = Robolectric.buildActivity(CouponExchangeActivity.class).setup().get();
        // An empty code is refused before any request, so the toast is read without settle().
        exchange.findViewById(R.id.convert_btn).performClick();
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        ((EditText) exchange.findViewById(R.id.coupon_code)).setText("NOSUCH1");
        exchange.findViewById(R.id.convert_btn).performClick();
        StandIn.settle();
        assertEquals("兑换码无效", ShadowToast.getTextOfLatestToast());
    }
}
