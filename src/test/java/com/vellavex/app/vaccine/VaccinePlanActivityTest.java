/*
 * Checks VaccinePlanActivity, the vaccination plan of a member's child. setUp signs in a member,
 * adds a child born 2025-06-01, opens the screen and picks that child, so each test starts on the
 * free plan grouped by age. Helpers reach a dose view through two nested lists, look up the
 * matching dose row in the store, and answer the date picker and the notice popup that follow a
 * tap. The tests mark, plan and undo doses, checking both the shown rows and the stored rows.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.VaccineShowActivity;
import com.vellavex.app.activity.vaccine.ReserveDoneActivity;
import com.vellavex.app.activity.vaccine.VaccinePlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VaccinePlanActivityTest {

    private Map<String, Object> child;
    private VaccinePlanActivity activity;
    /**
     * The outer list has one row per age group, and each row holds a nested list of doses.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        VaccineTests.start();
        child = VaccineTests.child(StandIn.signIn("13600060001"), "小满", "2025-06-01");
        activity = Robolectric.buildActivity(VaccinePlanActivity.class).setup().get();
        list = activity.findViewById(R.id.vaccine_list_view);
        // The plan is loaded by this click on the first child row, then settled before any test
        // reads it.
        VaccineTests.row(activity.findViewById(R.id.child_list_view), 0).findViewById(R.id.parent).performClick();
        StandIn.settle();
    }

    /**
     * group picks the age row and position picks the dose within it. dose(0, 0) is the first birth
     * dose, 乙肝疫苗 dose 1, stored as vc01.
     */
    private View dose(int group, int position) {
        RecyclerView doses = VaccineTests.row(list, group).findViewById(R.id.item_vaccine);
        return VaccineTests.row(doses, position);
    }

    private Map<String, Object> stored(String vaccine, int dose) {
        // A linear scan of the child's dose rows, matching both vaccine and dose number; it
        // returns null when no row matches.
        for (Map<String, Object> row : VaccineTests.store().where("vaccineDoses", "child", child.get("serial"))) {
            if (vaccine.equals(row.get("vaccine")) && dose == ((Number) row.get("dose")).intValue()) {
                return row;
            }
        }
        return null;
    }

    /** Picks a day in the date picker that is open, then agrees in the notice popup; returns the day. */
    private String pickDay(int daysAgo) {
        Calendar day = Calendar.getInstance();
        // daysAgo counts back from today, so a negative value picks a future day: -7 is a week
        // ahead.
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button sets the date; after settling, a notice popup is showing, which
        // agree answers.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.settle();
        agree();
        // Formatted as yyyy-MM-dd, the form that the stored serviceTime and appointment are
        // compared with.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private void agree() {
        // Uses the popup VaccineTests.popup returns, so a notice must be showing when this runs.
        PopupWindow popup = VaccineTests.popup();
        popup.getContentView().findViewById(R.id.agree).performClick();
        StandIn.settle();
    }

    @Test
    public void pickingAChildShowsTheFreeDosesGroupedByAgeWithDates() {
        String shown = VaccineTests.list(list);
        // Birth doses are dated on the birth day and 1月龄 doses one month later: 2025-06-01, then
        // 2025-07-01. The paid 13价肺炎球菌疫苗 is not in this tab.
        assertTrue(shown, shown.startsWith("出生\n2025-06-01\n乙肝疫苗\n(第1剂/共3剂)"));
        assertTrue(shown, shown.contains("1月龄\n2025-07-01\n乙肝疫苗\n(第2剂/共3剂)"));
        assertFalse(shown.contains("13价肺炎球菌疫苗"));
        assertEquals(View.GONE, activity.findViewById(R.id.none_data).getVisibility());
    }

    @Test
    public void tabsAndTheAdultSwitchFilterThePlan() {
        // R.id.two is the tab that holds 13价肺炎球菌疫苗 and not 乙肝疫苗.
        activity.findViewById(R.id.two).performClick();
        String paid = VaccineTests.list(list);
        assertTrue(paid, paid.contains("13价肺炎球菌疫苗"));
        assertFalse(paid.contains("乙肝疫苗"));

        View topBar = activity.findViewById(R.id.topbar);
        VaccineTests.button(topBar, "切换").performClick();
        RecyclerView menu = VaccineTests.popup().getContentView().findViewById(R.id.menu_list_view);
        // Row 1 of the 切换 menu is the adult plan. It lists flu and HPV vaccines and hides the
        // child tabs (switch_tab).
        VaccineTests.row(menu, 1).findViewById(R.id.parent).performClick();
        String adult = VaccineTests.list(list);
        assertTrue(adult, adult.contains("流感疫苗") && adult.contains("九价HPV疫苗"));
        assertFalse(adult.contains("13价肺炎球菌疫苗"));
        assertEquals(View.GONE, activity.findViewById(R.id.switch_tab).getVisibility());
    }

    @Test
    public void aDoseIsMarkedGivenGivenAnAppointmentAndReset() {
        dose(0, 0).findViewById(R.id.item_check).performClick();
        String given = pickDay(3);
        // State 4 marks a given dose, with the picked day, three days back, as its serviceTime.
        assertEquals(4, ((Number) stored("vc01", 1).get("state")).intValue());
        assertEquals(given, stored("vc01", 1).get("serviceTime"));
        assertTrue(VaccineTests.texts(dose(0, 0)).contains("已接种"));

        // The second birth dose's time button sets an appointment instead of marking the dose
        // given; dose(0, 1) is stored as vc02 dose 1.
        dose(0, 1).findViewById(R.id.item_time_btn).performClick();
        String planned = pickDay(-7);
        assertEquals(planned, stored("vc02", 1).get("appointment"));

        // Tapping the check of a given dose asks through the notice, then resets the dose to state
        // 0 with an empty serviceTime.
        dose(0, 0).findViewById(R.id.item_check).performClick();
        agree();
        assertEquals(0, ((Number) stored("vc01", 1).get("state")).intValue());
        assertEquals("", stored("vc01", 1).get("serviceTime"));
    }

    @Test
    public void aDoseTheServerNoLongerHoldsIsNotQuietlyMarkedGiven() {
        synchronized (VaccineTests.store()) {
            // The row is deleted after the screen has loaded it, so the screen still shows the
            // dose while the store no longer holds it.
            VaccineTests.store().remove("vaccineDoses", stored("vc01", 1).get("serial").toString());
        }
        dose(0, 0).findViewById(R.id.item_check).performClick();
        pickDay(3);
        assertEquals("接种记录不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGivenDoseOpensItsRecordAndTheVaccineInfo() {
        synchronized (VaccineTests.store()) {
            // Changed in the store only. The child row is clicked again below so the screen
            // reloads and shows the dose as given.
            stored("vc01", 1).put("state", 4);
        }
        VaccineTests.row(activity.findViewById(R.id.child_list_view), 0).findViewById(R.id.parent).performClick();
        StandIn.settle();

        // item_detail opens the dose's record as a reservation, carried as JSON in myReserve.
        dose(0, 0).findViewById(R.id.item_detail).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReserveDoneActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(record.getStringExtra("myReserve").contains("乙肝疫苗"));

        dose(0, 0).findViewById(R.id.show_vaccine).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(VaccineShowActivity.class.getName(), info.getComponent().getClassName());
        // The vaccine extra carries the vaccine's info, here including the disease it protects
        // against.
        assertTrue(info.getStringExtra("vaccine").contains("乙型病毒性肝炎"));
    }
}
