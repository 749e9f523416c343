/*
 * Checks VipActivity's tier cards, built from the three tiers Shop.vipTiers puts in
 * MyApplication.appVips. It also checks that buying hands the picked tier's index to
 * VipRechargeActivity.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.VipActivity;
import com.vellavex.app.activity.member.VipRechargeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900001104");
        Shop.vipTiers();
    }

    @Test
    public void theTiersAndBenefitsAreShown() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        ViewGroup tier = vip.findViewById(R.id.pay_75);
        assertEquals("季度会员", ((TextView) tier.getChildAt(0)).getText().toString());
        // The quarterly price 4800 appears divided by 100 as a float: "48.0".
        assertEquals("48.0", ((TextView) ((ViewGroup) tier.getChildAt(1)).getChildAt(1)).getText().toString());
        // The yearly tier's originalPrice 36000 divided by 100, with a ¥ sign: "¥360.0".
        assertEquals("¥360.0", ((TextView) vip.findViewById(R.id.item_180)).getText().toString());
        // The benefits list holds five entries.
        assertEquals(5, ((RecyclerView) vip.findViewById(R.id.menu_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void buyingATierOpensTheRechargeWithIt() {
        VipActivity vip = Robolectric.buildActivity(VipActivity.class).setup().get();
        vip.findViewById(R.id.pay_180).performClick();
        StandIn.settle();
        vip.findViewById(R.id.pay_btn).performClick();
        Intent next = shadowOf(vip).getNextStartedActivity();
        assertEquals(VipRechargeActivity.class.getName(), next.getComponent().getClassName());
        // pay_180 picks the yearly tier, the third of V01, V03 and V12, so the type extra is its
        // index 2.
        assertEquals(2, next.getIntExtra("type", 0));
    }
}
