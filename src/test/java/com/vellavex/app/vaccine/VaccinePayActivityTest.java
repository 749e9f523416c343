package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.CouponExchangeActivity;
import com.vellavex.app.activity.vaccine.VaccinePayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaccinePayActivityTest {

    @Test
    public void exchangeOpensTheCouponExchange() {
        VaccineTests.start();
        StandIn.signIn("13600060011");
        Activity activity = Robolectric.buildActivity(VaccinePayActivity.class).setup().get();
        StandIn.settle();
        VaccineTests.tap(activity.findViewById(R.id.convert_box));
        assertEquals(CouponExchangeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
