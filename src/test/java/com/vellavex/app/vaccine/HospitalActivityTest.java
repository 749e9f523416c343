/*
 * Drives the vaccination-unit list screen in two modes. Opened without extras, it lists units by
 * distance from the phone's position, filters them by a typed keyword and opens a unit's stock
 * screen. Opened with the booking form's extras, it lists bookable stores whose rows can be chosen
 * and returned. Every test goes through open, and setUp fixes the application location that the
 * distances are measured from.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.app.activity.vaccine.HospitalShowActivity;
import com.vellavex.app.activity.vaccine.HospitalStockShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HospitalActivityTest {

    @Before
    public void setUp() {
        VaccineTests.start();
        // the phone's position (MainActivity keeps the AMap fix), a hundred metres from unit 2001
        ((MyApplication) RuntimeEnvironment.getApplication()).setLocation(new LatLng(30.275, 120.129));
    }

    /**
     * Builds the activity through create, start and resume with the given intent, then calls
     * StandIn.settle() before any view is read.
     */
    private static HospitalActivity open(Intent intent) {
        HospitalActivity activity = Robolectric.buildActivity(HospitalActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    /** 疫苗库存 opens it without extras: vaccination units nearest first, searched by name, a row opens its stock. */
    @Test
    public void nearbyUnitsAreListedSearchedAndKept() {
        HospitalActivity activity = open(new Intent());
        RecyclerView list = activity.findViewById(R.id.hospital_list_view);
        String units = VaccineTests.list(list);
        // Rows are nearest first, and the distance text changes unit at a kilometre: 100 and 345
        // metres show as 100.00m and 345.00m, while the farther units show as 5.69Km and then
        // 10.74Km.
        assertTrue(units, units.startsWith("阳光社区卫生服务中心\n100.00m | 文三路128号\n青苗社区卫生服务中心\n345.00m | 文三路88号\n"));
        assertTrue(units, units.contains("城东妇幼保健院\n5.69Km | 解放路56号\n滨江区预防接种门诊\n10.74Km"));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(View.GONE, VaccineTests.row(list, 0).findViewById(R.id.select).getVisibility());

        EditText key = activity.findViewById(R.id.input_key);
        key.setText("妇幼");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertEquals("城东妇幼保健院\n5.69Km | 解放路56号\n", VaccineTests.list(list));
        VaccineTests.row(list, 0).findViewById(R.id.parent).performClick();
        // Without extras, a row opens the stock screen and passes the unit as JSON under "org".
        // Unit 2002 is the only row left after the 妇幼 search.
        Intent stock = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalStockShowActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("2002", MyGson.fromJson(stock.getStringExtra("org")).get("serial"));

        // the last list is kept: offline (no request gets through), the next opening shows it
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        HospitalActivity again = Robolectric.buildActivity(HospitalActivity.class).setup().get();
        // There is one row, not four: what was kept is the last list shown, the single 妇幼 search
        // result.
        assertEquals(1, ((RecyclerView) again.findViewById(R.id.hospital_list_view)).getAdapter().getItemCount());
    }

    /** The booking form's 保健 tab asks for stores taking bookings (type 1, number "3"): one is selected. */
    @Test
    public void aBookingFormSelectsAUnit() {
        // These are the extras the booking form's 保健 tab sends. Only the one bookable store comes
        // back, marked 可预约.
        HospitalActivity activity = open(new Intent().putExtra("optionType", 1).putExtra("number", "3").putExtra("type", 1));
        RecyclerView list = activity.findViewById(R.id.hospital_list_view);
        assertEquals("贝贝母婴生活馆\n可预约\n2.99Km | 湖墅南路12号\n", VaccineTests.list(list));
        VaccineTests.row(list, 0).findViewById(R.id.parent).performClick();
        assertEquals(HospitalShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        VaccineTests.row(list, 0).findViewById(R.id.select).performClick();
        // Selecting a row returns result code 99 and the store's JSON under "org", with its select
        // flag set to true, and finishes the activity.
        assertEquals(99, shadowOf(activity).getResultCode());
        Map<String, Object> org = MyGson.fromJson(shadowOf(activity).getResultIntent().getStringExtra("org"));
        assertEquals("O502", org.get("serial"));
        assertEquals(true, org.get("select"));
        assertTrue(activity.isFinishing());
    }
}
