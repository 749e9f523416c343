/*
 * Robolectric test for the plan detail screen reached from the clinic's plan list. It opens the
 * list for clinic O503 through CheckupPlanListActivityTest's helpers, clicks the first plan and
 * builds the detail screen from the Intent that click started. It then checks the plan's name, age
 * range, remark, item count and the three listed items, with the price 128 split into an integer
 * part and a ".00" decimal part shown separately.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupPlanChooiceActivity;
import com.vellavex.app.activity.checkup.CheckupPlanListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckupPlanChooiceActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        // Only a signed-in member is needed; the plan data comes from whatever rows clinic O503
        // already has.
        StandIn.signIn("13900070051");
    }

    @Test
    public void showsThePlanItsPriceAndItems() {
        CheckupPlanListActivity list = CheckupPlanListActivityTest.open("O503");
        CheckupPlanListActivityTest.rows(list).get(0).findViewById(R.id.parent).performClick();
        // The Intent comes from the list's click, so the detail screen gets the plan exactly as
        // the list passes it.
        CheckupPlanChooiceActivity plan = Robolectric.buildActivity(CheckupPlanChooiceActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        StandIn.settle();

        View screen = plan.getWindow().getDecorView();
        assertEquals("婴儿基础体检", Screens.text(screen, R.id.plan_name));
        assertEquals("0-1岁", Screens.text(screen, R.id.plan_suite));
        assertEquals("身高体重、头围、视力筛查和血常规。", Screens.text(screen, R.id.plan_remark));
        // The price is shown in two views: "128" for the whole part and ".00" for the decimals.
        assertEquals("128", Screens.text(screen, R.id.plan_price_int));
        assertEquals(".00", Screens.text(screen, R.id.plan_price_decm));
        assertEquals("共3项检查", Screens.text(screen, R.id.item_total));
        List<View> items = Screens.rows((RecyclerView) plan.findViewById(R.id.plan_item_list_view));
        assertEquals(3, items.size());
        // Row 1 is the second of the three items, 视力筛查, with its description in item_desc.
        assertEquals("视力筛查", Screens.text(items.get(1), R.id.item_name));
        assertEquals("检查眼睛对光反应和追视", Screens.text(items.get(1), R.id.item_desc));
    }
}
