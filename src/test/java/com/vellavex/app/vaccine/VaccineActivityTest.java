/*
 * Checks VaccineActivity, the list of one unit's vaccines for a child, which reads the unit, child
 * serial and birth date from its extras. The first tab groups doses under an age heading with its
 * date, here starting at birth on 2025-03-15. The R.id.two tab lists adult vaccines instead.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.VaccineActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VaccineActivityTest {

    /** Nothing in the app starts this screen: it is started from its manifest entry with the extras it reads. */
    @Test
    public void aUnitsVaccinesForAChildAreListedInChildAndAdultTabs() {
        VaccineTests.start();
        Map<String, Object> child = VaccineTests.child(StandIn.signIn("13600060003"), "小安", "2025-03-15");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccineActivity.class);
        intent.putExtra("unit", "2001");
        intent.putExtra("child", child.get("serial").toString());
        intent.putExtra("childBirth", "2025-03-15");
        VaccineActivity activity = Robolectric.buildActivity(VaccineActivity.class, intent).setup().get();
        StandIn.settle();
        RecyclerView list = activity.findViewById(R.id.vaccine_list_view);

        String children = VaccineTests.list(list);
        assertTrue(children, children.startsWith("出生\n2025-03-15\n乙肝疫苗"));
        assertTrue(children.contains("百白破疫苗") && children.contains("13价肺炎球菌疫苗"));
        // For this unit and child, both are absent from the child tab. The flu vaccine does appear
        // once the second tab is shown.
        assertFalse(children.contains("卡介苗") || children.contains("流感疫苗"));

        // The same RecyclerView is reused for the second tab, so its content is read again rather
        // than kept.
        activity.findViewById(R.id.two).performClick();
        String adults = VaccineTests.list(list);
        assertTrue(adults, adults.contains("流感疫苗"));
        assertFalse(adults, adults.contains("乙肝疫苗"));
    }
}
