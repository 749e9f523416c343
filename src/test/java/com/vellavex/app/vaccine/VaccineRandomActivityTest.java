/*
 * Checks VaccineRandomActivity, a unit's vaccine picker for one child. setUp signs in a member and
 * adds a child born 2025-09-10, and open builds the screen with the unit, child serial and birth
 * date as extras. The picker shows stock per vaccine, lists adult vaccines on its second tab, and
 * opens vaccine info when a row is tapped. It returns a bookable vaccine to its caller and refuses
 * one without stock or already given.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.VaccineShowActivity;
import com.vellavex.app.activity.vaccine.VaccineRandomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VaccineRandomActivityTest {

    private Map<String, Object> child;
    private VaccineRandomActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        VaccineTests.start();
        child = VaccineTests.child(StandIn.signIn("13600060002"), "小禾", "2025-09-10");
    }

    /** Opened as VaccineReserveActivity opens it for unit 2001. */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccineRandomActivity.class);
        intent.putExtra("unit", "2001");
        intent.putExtra("child", child.get("serial").toString());
        intent.putExtra("childBirth", "2025-09-10");
        activity = Robolectric.buildActivity(VaccineRandomActivity.class, intent).setup().get();
        StandIn.settle();
        // The list is looked up on every open, since each call builds a new activity.
        list = activity.findViewById(R.id.vaccine_list_view);
    }

    @Test
    public void theUnitsVaccinesAreListedByTabAndOpenTheirInfo() {
        open();
        String children = VaccineTests.list(list);
        // Each row shows the vaccine name followed by its stock state, 有苗 or 无苗.
        assertTrue(children, children.contains("乙肝疫苗\n有苗") && children.contains("百白破疫苗\n无苗"));
        assertTrue(children.contains("13价肺炎球菌疫苗"));
        assertFalse(children.contains("流感疫苗"));

        activity.findViewById(R.id.two).performClick();
        String adults = VaccineTests.list(list);
        assertTrue(adults, adults.contains("流感疫苗"));
        assertFalse(adults.contains("乙肝疫苗"));

        // After the tab switch, row 0 is the flu vaccine, so tapping its parent opens
        // VaccineShowActivity with that vaccine.
        VaccineTests.row(list, 0).findViewById(R.id.parent).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(VaccineShowActivity.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getStringExtra("vaccine").contains("流感疫苗"));
    }

    @Test
    public void aBookableVaccineIsReturnedToTheBookingForm() {
        open();
        VaccineTests.row(list, 0).findViewById(R.id.item_check).performClick();
        assertTrue(activity.isFinishing());
        // Result code 97 and the vaccine JSON are what pickVaccine in VaccineReserveActivityTest
        // forwards to the booking form.
        assertEquals(97, shadowOf(activity).getResultCode());
        Map<?, ?> vaccine = com.vellavex.app.MyGson.fromJson(shadowOf(activity).getResultIntent().getStringExtra("vaccine"));
        // Row 0 of the child tab is stock 3001, 乙肝疫苗.
        assertEquals("3001", vaccine.get("serial"));
        assertEquals("乙肝疫苗", vaccine.get("vaccineName"));
    }

    @Test
    public void aVaccineWithoutStockOrAlreadyGivenIsRefused() {
        open();
        // Row 1 is 百白破疫苗, listed above as 无苗, so the pick is refused with a toast.
        VaccineTests.row(list, 1).findViewById(R.id.item_check).performClick();
        assertEquals("当前疫苗无苗，无法继续预约！", ShadowToast.getTextOfLatestToast());

        synchronized (VaccineTests.store()) {
            // Every stored vc01 dose of this child is set to state 4, given.
            for (Map<String, Object> dose : VaccineTests.store().where("vaccineDoses", "child", child.get("serial"))) {
                if ("vc01".equals(dose.get("vaccine"))) {
                    dose.put("state", 4);
                }
            }
        }
        // A new activity is built so the changed doses are loaded; the first activity still holds
        // the old rows.
        open();
        VaccineTests.row(list, 0).findViewById(R.id.item_check).performClick();
        assertEquals("当前疫苗已接种，无法继续预约！", ShadowToast.getTextOfLatestToast());
        // A refused pick does not finish the picker.
        assertFalse(activity.isFinishing());
    }
}
