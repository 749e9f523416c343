/*
 * Checks the plan picker that a booking form opens for a clinic and a child: open() starts it with
 * org and child extras, rows() lays out its list, and each test reads or taps those rows. Tapping
 * a row body opens that plan in CheckupPlanChooiceActivity. Tapping its select control hands the
 * plan back as the activity's result and finishes the picker. A clinic with no plans shows the
 * empty view.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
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
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckupPlanListActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900070041");
    }

    /** Opens the plan picker as the checkup booking form does for the chosen clinic and child. */
    static CheckupPlanListActivity open(String org) {
        // The org extra picks which clinic's plans load; the tests expect two plans for O503 and
        // none for O502.
        Intent intent = new Intent().putExtra("org", org).putExtra("child", "C7001");
        CheckupPlanListActivity activity = Robolectric.buildActivity(CheckupPlanListActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    static List<View> rows(CheckupPlanListActivity activity) {
        return Screens.rows((RecyclerView) activity.findViewById(R.id.plan_list_view));
    }

    @Test
    public void listsTheClinicsPlansAndOpensOne() {
        CheckupPlanListActivity activity = open("O503");
        List<View> rows = rows(activity);
        assertEquals(2, rows.size());
        assertEquals("婴儿基础体检", Screens.text(rows.get(0), R.id.item_name));
        assertEquals("约40分钟", Screens.text(rows.get(0), R.id.item_brief));
        assertEquals("热门", Screens.text(rows.get(0), R.id.item_type));
        assertEquals("幼儿入园体检", Screens.text(rows.get(1), R.id.item_name));
        // Only the first plan carries a tag, so the second row's tag view is expected to be
        // hidden, not shown empty.
        assertEquals(View.GONE, rows.get(1).findViewById(R.id.item_type).getVisibility());

        rows.get(0).findViewById(R.id.parent).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckupPlanChooiceActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PLAN01", MyGson.fromJson(started.getStringExtra("plan")).get("serial"));
    }

    @Test
    public void selectingAPlanReturnsIt() {
        CheckupPlanListActivity activity = open("O503");
        rows(activity).get(1).findViewById(R.id.select).performClick();

        // The test expects result code 69, together with the chosen plan as JSON in the plan
        // extra.
        assertEquals(69, shadowOf(activity).getResultCode());
        Map plan = MyGson.fromJson(shadowOf(activity).getResultIntent().getStringExtra("plan"));
        assertEquals("PLAN02", plan.get("serial"));
        assertEquals("幼儿入园体检", plan.get("name"));
        // needUnit comes back out of the parsed JSON map as a double, so it is compared with 1.0
        // rather than 1.
        assertEquals(1.0, plan.get("needUnit"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClinicWithoutPlansShowsTheEmptyView() {
        CheckupPlanListActivity activity = open("O502");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
        assertTrue(rows(activity).isEmpty());
    }
}
