/*
 * Checks VaccineRecordActivity, the given-dose record of the child selected on the application.
 * setUp adds three given doses with different vaccines and dates, selects the child and opens the
 * screen. The list is first read in its loaded order, then sorted from a popup by vaccine or by
 * time.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.VaccineRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VaccineRecordActivityTest {

    private VaccineRecordActivity activity;
    private RecyclerView list;

    /**
     * Nothing in the app starts this screen (or selects a child): it is started from its manifest entry,
     * with the child selected on the application as the screen reads it.
     */
    @Before
    public void setUp() {
        VaccineTests.start();
        Map<String, Object> child = VaccineTests.child(StandIn.signIn("13600060009"), "小舟", "2025-04-01");
        VaccineTests.givenDose(child, "vc02", "卡介苗", 1, "2025-04-02");
        VaccineTests.givenDose(child, "vc04", "百白破疫苗", 1, "2025-07-03");
        // Given in the order vc02, vc04, vc01. That is neither vaccine order nor date order, so
        // each sort below visibly reorders the list.
        VaccineTests.givenDose(child, "vc01", "乙肝疫苗", 1, "2025-05-02");
        ((MyApplication) RuntimeEnvironment.getApplication()).setSelectedChild(child);
        activity = Robolectric.buildActivity(VaccineRecordActivity.class).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.hospital_list_view);
    }

    @Test
    public void theSelectedChildsRecordsAreListed() {
        String shown = VaccineTests.list(list);
        assertTrue(shown, shown.startsWith("卡介苗\n（第1剂/共3剂）\n接种时间：2025-04-02\n百白破疫苗"));
        assertTrue(shown, shown.contains("乙肝疫苗"));
    }

    @Test
    public void theSortWindowSortsByVaccineOrByTime() {
        VaccineTests.tap(activity.findViewById(R.id.other));
        View sorts = VaccineTests.popup().getContentView();
        VaccineTests.tap(sorts.findViewById(R.id.item_sort));
        String byName = VaccineTests.list(list);
        // Vaccine order follows the serials: vc01 乙肝疫苗, then vc02 卡介苗, then vc04 百白破疫苗.
        assertTrue(byName, byName.indexOf("乙肝疫苗") < byName.indexOf("卡介苗") && byName.indexOf("卡介苗") < byName.indexOf("百白破疫苗"));

        VaccineTests.tap(activity.findViewById(R.id.other));
        // sorts is the content view captured at the first opening. Tapping it again after
        // reopening works only if the window shows that same view.
        VaccineTests.tap(sorts.findViewById(R.id.item_time));
        String byTime = VaccineTests.list(list);
        // Time order is newest first: 2025-07-03, then 2025-05-02, then 2025-04-02.
        assertTrue(byTime, byTime.indexOf("百白破疫苗") < byTime.indexOf("乙肝疫苗") && byTime.indexOf("乙肝疫苗") < byTime.indexOf("卡介苗"));
    }
}
