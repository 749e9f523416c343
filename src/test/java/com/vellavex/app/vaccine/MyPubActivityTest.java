/*
 * Checks the child vaccination-plan screen. Started with a child's serial and birth date, it lists
 * the plan grouped by age from birth, hides its empty-state view and scrolls away from the top.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ScrollView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MyPubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyPubActivityTest {

    /** Nothing in the app starts this screen: it is started from its manifest entry with the extras it reads. */
    @Test
    public void aChildsPlanIsShownByAgeAndScrolledToTheChildsAge() {
        VaccineTests.start();
        Map<String, Object> child = VaccineTests.child(StandIn.signIn("13600060004"), "小树", "2024-01-20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPubActivity.class);
        intent.putExtra("child", child.get("serial").toString());
        intent.putExtra("childBirth", "2024-01-20");
        MyPubActivity activity = Robolectric.buildActivity(MyPubActivity.class, intent).setup().get();
        StandIn.settle();

        String shown = VaccineTests.list(activity.findViewById(R.id.vaccine_list_view));
        // The first group is birth, dated with the birth date passed in, and it starts with 乙肝疫苗.
        assertTrue(shown, shown.startsWith("出生\n2024-01-20\n乙肝疫苗"));
        assertTrue(shown.contains("1岁6月") && shown.contains("流感疫苗"));
        assertEquals(View.GONE, activity.findViewById(R.id.none_data).getVisibility());
        // The scroll offset is read only after VaccineTests.draw(). A positive scrollY means the
        // view moved down from the top group.
        VaccineTests.draw();
        assertTrue(((ScrollView) activity.findViewById(R.id.vaccine_scroll)).getScrollY() > 0);
    }
}
