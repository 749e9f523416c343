/*
 * Robolectric tests for the screen listing a child's finished checkups. setUp inserts two
 * children, the first born exactly one year and two months before today so its age always reads
 * 1岁2个月, and reserve rows of type 1 with differing state, assign and payed values. checkups()
 * flattens the list into "name state" lines, so one string compare checks the order and the
 * content together. The expected strings show that only state 4 rows are listed, newest first: the
 * state 1 row is absent. The second test shows that a row opens the plan detail when unpaid, the
 * result when paid, and only a toast when unassigned.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupChildPlanActivity;
import com.vellavex.app.activity.checkup.CheckupPlanDetailActivity;
import com.vellavex.app.activity.checkup.CheckupPlanResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckupChildPlanActivityTest {

    private Map<String, Object> member;
    private CheckupChildPlanActivity activity;

    /** Two children (GET_BABYS as the app keeps it), each with checkups a clinic has booked and done. */
    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900070111");
        Screens.clear("reserves", member);
        MyApplication.childs = new LinkedList<>();
        // Computed from today rather than fixed, so the age assertion does not drift as time
        // passes.
        Object first = child("小米", LocalDate.now().minusYears(1).minusMonths(2).toString());
        Object second = child("小豆", "2022-03-10");
        checkup(first, "婴儿基础体检", 4, 1, 0);
        checkup(first, "儿童视力筛查", 4, 1, 1);
        checkup(first, "听力筛查", 4, 0, 0);
        checkup(first, "幼儿入园体检", 1, 1, 0);
        checkup(second, "儿童口腔检查", 4, 1, 1);
        activity = Robolectric.buildActivity(CheckupChildPlanActivity.class).setup().get();
        StandIn.settle();
    }

    private Object child(String name, String birth) {
        Map<String, Object> child = new LinkedHashMap<>();
        child.put("member", member.get("serial"));
        child.put("name", name);
        child.put("birth", birth);
        child.put("avater", "");
        MyApplication.childs.add(MyGson.fromJson(MyGson.toJson(Screens.insert("children", child))));
        // Screens.insert has put the serial into the map, which is how reserves are linked to this
        // child.
        return child.get("serial");
    }

    /**
     * state, assign and payed decide whether a row is listed and which screen a click on it opens.
     */
    private void checkup(Object child, String project, int state, int assign, int payed) {
        Map<String, Object> reserve = new LinkedHashMap<>();
        reserve.put("member", member.get("serial"));
        reserve.put("type", 1);
        reserve.put("child", child);
        reserve.put("projectName", project);
        reserve.put("state", state);
        reserve.put("assign", assign);
        reserve.put("payed", payed);
        Screens.insert("reserves", reserve);
    }

    /**
     * The state text is trimmed because only its words are compared.
     */
    private String checkups() {
        StringBuilder shown = new StringBuilder();
        for (View row : Screens.rows((RecyclerView) activity.findViewById(R.id.plan_item_list_view))) {
            shown.append(Screens.text(row, R.id.item_name)).append(' ').append(Screens.text(row, R.id.item_state).trim()).append('\n');
        }
        return shown.toString();
    }

    @Test
    public void aChildsFinishedCheckupsAreListedAndAnotherChildCanBeChosen() {
        assertEquals("小米", Screens.text(activity.getWindow().getDecorView(), R.id.child_name));
        assertEquals("1岁2个月", Screens.text(activity.getWindow().getDecorView(), R.id.child_age));
        // 幼儿入园体检 (state 1) is missing and the three state 4 rows come in reverse insertion order.
        assertEquals("听力筛查 已完成\n儿童视力筛查 已完成\n婴儿基础体检 已完成\n", checkups());
        // a load-more first: the next child's list still starts from the top
        activity.onLoadMore(activity.findViewById(R.id.refreshLayout));
        StandIn.settle();

        activity.findViewById(R.id.child_switch).performClick();
        StandIn.settle();
        // The child menu is a popup window, reached through the application shadow's latest popup.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<View> children = Screens.rows((RecyclerView) menu.findViewById(R.id.menu_list_view));
        // Index 1 in the menu is 小豆, the second child added to childs.
        children.get(1).findViewById(R.id.parent).performClick();
        StandIn.settle();
        assertEquals("小豆", Screens.text(activity.getWindow().getDecorView(), R.id.child_name));
        assertEquals("儿童口腔检查 已完成\n", checkups());
    }

    @Test
    public void aCheckupOpensItsItemsUnpaidItsResultsPaidAndNothingUnassigned() {
        List<View> rows = Screens.rows((RecyclerView) activity.findViewById(R.id.plan_item_list_view));
        // Row 2 is 婴儿基础体检: assigned but unpaid, so it opens the detail screen with the plan as
        // JSON under "name".
        rows.get(2).findViewById(R.id.parent).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckupPlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("婴儿基础体检", MyGson.fromJson(detail.getStringExtra("plan")).get("name"));

        // Row 1 is 儿童视力筛查: paid, so the result screen gets the row with its projectName.
        rows.get(1).findViewById(R.id.parent).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckupPlanResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("儿童视力筛查", MyGson.fromJson(result.getStringExtra("plan")).get("projectName"));

        // Row 0 is 听力筛查 with assign 0: only a toast shows.
        rows.get(0).findViewById(R.id.parent).performClick();
        assertEquals("该功能未开通", ShadowToast.getTextOfLatestToast());
        // Nothing was started by the unassigned row.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
