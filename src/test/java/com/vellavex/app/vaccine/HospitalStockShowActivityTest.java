/*
 * Checks the stock screen opened for unit 2001: its name, each vaccine's 有苗/无苗 state, the
 * last-change time, switching to another unit through HospitalActivity, and opening the map app.
 * setUp builds a fresh activity for every test and calls StandIn.settle() before any assertion, so
 * each test starts from 2001's stock.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.HospitalActivity;
import com.vellavex.app.activity.vaccine.HospitalStockShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HospitalStockShowActivityTest {

    private Activity activity;

    /** Opened as HospitalActivity opens a row (type 0), with unit 2001's JSON. */
    @Before
    public void setUp() {
        VaccineTests.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalStockShowActivity.class);
        intent.putExtra("org", MyGson.toJson(VaccineTests.store().find("organizations", "serial", "2001")));
        activity = Robolectric.buildActivity(HospitalStockShowActivity.class, intent).setup().get();
        StandIn.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theUnitsStockAndLastChangeAreShown() {
        assertEquals("阳光社区卫生服务中心", text(R.id.org_name));
        String stock = VaccineTests.list(activity.findViewById(R.id.vaccine_list_view));
        assertTrue(stock, stock.contains("乙肝疫苗\n有苗") && stock.contains("百白破疫苗\n无苗") && stock.contains("流感疫苗"));
        // Only the yyyy-MM-dd HH:mm shape is checked, not a value, so the test holds whatever time
        // is stored.
        assertTrue(text(R.id.change_time), text(R.id.change_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void anotherUnitPickedInHospitalActivityReplacesItsStock() {
        VaccineTests.tap(activity.findViewById(R.id.org_switch));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(HospitalActivity.class.getName(), picker.getComponent().getClassName());
        // The picker gets a nonzero optionType. In HospitalActivityTest, optionType 1 puts
        // HospitalActivity in the mode where a row's select returns the unit.
        assertTrue(picker.getIntExtra("optionType", 0) > 0);
        VaccineTests.pickUnit(activity, picker, "城东妇幼保健院");
        assertEquals("城东妇幼保健院", text(R.id.org_name));
        String stock = VaccineTests.list(activity.findViewById(R.id.vaccine_list_view));
        assertTrue(stock, stock.contains("麻腮风疫苗\n有苗") && stock.contains("九价HPV疫苗\n无苗"));
        // The old unit's 乙肝疫苗 is gone, so the new stock replaced the list rather than being
        // appended to it.
        assertFalse(stock.contains("乙肝疫苗"));
    }

    @Test
    public void theUnitOpensInTheMapApp() {
        VaccineTests.tap(activity.findViewById(R.id.location));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Unit 2001's latitude is checked only as far as 30.27.
        assertTrue(map.getData().toString().startsWith("androidamap://viewMap?sourceApplication=com.vellavex.app&poiname=" + Uri.encode("阳光社区卫生服务中心") + "&lat=30.27"));
    }
}
