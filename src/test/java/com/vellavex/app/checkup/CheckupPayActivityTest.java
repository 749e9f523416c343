package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupPayActivity;
import com.vellavex.app.activity.checkup.CheckupPlanDetailActivity;
import com.vellavex.app.activity.member.CouponExchangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckupPayActivityTest {

    private CheckupPayActivity pay;

    /** Reaches the pay screen from an unpaid checkup's 支付 button, as a user does. */
    @Before
    public void setUp() {
        StandIn.server();
        Intent checkup = Screens.checkup(StandIn.signIn("13900070081"), 0, null, new String[]{"身高体重", "评估生长发育是否正常"});
        CheckupPlanDetailActivity detail = Robolectric.buildActivity(CheckupPlanDetailActivity.class, checkup).setup().get();
        StandIn.settle();
        detail.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        pay = Robolectric.buildActivity(CheckupPayActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        StandIn.settle();
    }

    @Test
    public void exchangeOpensTheCouponExchange() {
        assertEquals("婴儿基础体检", Screens.text(pay.getWindow().getDecorView(), R.id.checkup_name));
        pay.findViewById(R.id.convert_box).performClick();
        StandIn.settle();
        Intent started = shadowOf(pay).getNextStartedActivity();
        assertEquals(CouponExchangeActivity.class.getName(), started.getComponent().getClassName());
    }
}
