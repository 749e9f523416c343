package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.CouponExchangeActivity;
import com.vellavex.app.activity.member.MyCouponActivity;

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
        StandIn.signIn("13900001101");
    }

    @Test
    public void exchangedCouponShowsInTheUnusedList() {
        CouponExchangeActivity exchange = Robolectric.buildActivity(CouponExchangeActivity.class).setup().get();
        ((EditText) exchange.findViewById(R.id.coupon_code)).setText("SHARE888");
        exchange.findViewById(R.id.convert_btn).performClick();
        StandIn.settle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());

        MyCouponActivity coupons = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        StandIn.settle();
        RecyclerView list = coupons.findViewById(R.id.coupon_list_view);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
