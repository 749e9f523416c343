/*
 * Robolectric test for the prenatal checkup list screen, started by class name after confirming
 * the manifest resolves it. Three children are inserted for the member: two 育儿期 and one 怀孕期. The
 * assertions then show five prenatal checks with the first still 未完成, the last-added 育儿期 child
 * shown first, and a switch menu holding only the two 育儿期 children, where picking one shows a
 * toast and updates the name.
 */
package com.vellavex.app.checkup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.checkup.CheckupPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CheckupPlanActivityTest {

    /** Nothing in the app opens it: it is started from its manifest entry. */
    @Test
    public void listsThePrenatalChecksAndSwitchesBetweenTheChildren() {
        StandIn.server();
        Map<String, Object> member = StandIn.signIn("13900070121");
        // Each entry is a name and type; the 怀孕期 entry must be left out of the child menu.
        for (String[] child : new String[][]{{"小米", "育儿期"}, {"小芽", "怀孕期"}, {"小豆", "育儿期"}}) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("member", member.get("serial"));
            row.put("name", child[0]);
            row.put("type", child[1]);
            row.put("avater", "");
            Screens.insert("children", row);
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setClassName(app, "com.vellavex.app.activity.checkup.CheckupPlanActivity");
        // A non-null resolve proves the manifest declares the activity, which is the only way it
        // is opened.
        assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
        // The activity is built from that resolved Intent, as the manifest entry would start it.
        CheckupPlanActivity activity = Robolectric.buildActivity(CheckupPlanActivity.class, intent).setup().get();
        StandIn.settle();

        View screen = activity.getWindow().getDecorView();
        List<View> rows = Screens.rows((RecyclerView) activity.findViewById(R.id.plan_list_view));
        // Five prenatal check rows are listed regardless of the children inserted.
        assertEquals(5, rows.size());
        assertEquals("第1次产检", Screens.text(rows.get(0), R.id.item_name));
        assertEquals("未完成", Screens.text(rows.get(0), R.id.item_focus));
        // the newest 育儿期 child first; the pregnancy is not a child to pick
        assertEquals("小豆", Screens.text(screen, R.id.child_name));

        activity.findViewById(R.id.child_switch).performClick();
        StandIn.settle();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        List<View> children = Screens.rows((RecyclerView) menu.findViewById(R.id.menu_list_view));
        // Two entries: the pregnancy row is excluded, so index 1 is 小米, the first 育儿期 child added.
        assertEquals(2, children.size());
        children.get(1).findViewById(R.id.parent).performClick();
        // The pick shows the 选择了 toast and swaps the shown name without any settle step.
        assertEquals("选择了", ShadowToast.getTextOfLatestToast());
        assertEquals("小米", Screens.text(screen, R.id.child_name));
    }
}
