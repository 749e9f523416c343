/*
 * Checks the screen that shows one booked checkup before payment. It is opened with a plan extra
 * built by Screens.checkup, whose item rows are stored for a member, and the test reads the name,
 * price, item count and item rows off the laid-out views, then taps through to payment. The price
 * comes from the static MyApplication.appConfig, which setUp overrides and tearDown restores. A
 * second case opens a checkup whose items belong to a member other than the signed-in one and
 * expects an empty list.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupPayActivity;
import com.vellavex.app.activity.checkup.CheckupPlanDetailActivity;
import com.vellavex.app.config.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckupPlanDetailActivityTest {

    private Map<String, Object> member;
    private AppConfig appConfig;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900070061");
        // the checkup price as the app configuration (APP_CONFIG, cached by MainActivity) gives it
        appConfig = MyApplication.appConfig;
        MyApplication.appConfig = MyGson.fromJson("{\"checkupPrice\":19900}", AppConfig.class);
    }

    @After
    public void tearDown() {
        MyApplication.appConfig = appConfig;
    }

    private static CheckupPlanDetailActivity open(Intent intent) {
        CheckupPlanDetailActivity activity = Robolectric.buildActivity(CheckupPlanDetailActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void showsTheUnpaidCheckupsItemsAndPriceThenGoesToPay() {
        Intent intent = Screens.checkup(member, 0, null,
                new String[]{"身高体重", "评估生长发育是否正常"}, new String[]{"血常规", "筛查贫血和感染"});
        CheckupPlanDetailActivity activity = open(intent);

        View screen = activity.getWindow().getDecorView();
        assertEquals("婴儿基础体检", Screens.text(screen, R.id.plan_name));
        // The test expects 19900 in the config to appear split as 199 and .00, an integer part and
        // a two-digit decimal part of a price kept in hundredths.
        assertEquals("199", Screens.text(screen, R.id.plan_price_int));
        assertEquals(".00", Screens.text(screen, R.id.plan_price_decm));
        assertEquals("共2项检查", Screens.text(screen, R.id.item_total));
        List<View> items = Screens.rows((RecyclerView) activity.findViewById(R.id.plan_item_list_view));
        // Row 1 holds the second item given to Screens.checkup, even though that helper stores the
        // items last first, so the test fixes the shown order to the order given.
        assertEquals("血常规", Screens.text(items.get(1), R.id.item_name));
        assertEquals("筛查贫血和感染", Screens.text(items.get(1), R.id.item_desc));

        activity.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckupPayActivity.class.getName(), started.getComponent().getClassName());
        // The pay screen must get the same reservation: the serial in its checkup extra equals the
        // serial in the plan extra this screen was opened with.
        assertEquals(MyGson.fromJson(intent.getStringExtra("plan")).get("serial"),
                MyGson.fromJson(started.getStringExtra("checkup")).get("serial"));
    }

    @Test
    public void anotherMembersCheckupShowsNoItems() {
        Intent intent = Screens.checkup(StandIn.signIn("13900070062"), 0, null, new String[]{"身高体重", "评估生长发育是否正常"});
        // The items are stored under the second member, and the first member signs in again before
        // the screen opens, so none of the items belong to the current member.
        StandIn.signIn("13900070061");
        CheckupPlanDetailActivity activity = open(intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
        assertTrue(Screens.rows((RecyclerView) activity.findViewById(R.id.plan_item_list_view)).isEmpty());
    }
}
