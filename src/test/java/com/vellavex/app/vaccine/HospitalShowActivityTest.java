/*
 * Opens the unit detail screen with unit 2002's stored record as JSON under "org". It checks the
 * unit's name, opening hours and phone, then taps the location view and checks the map-app intent
 * that the tap starts.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.activity.vaccine.HospitalShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HospitalShowActivityTest {

    /** Opened as HospitalActivity opens a row (type != 0), with the unit's JSON. */
    @Test
    public void aUnitIsShownAndOpensInTheMapApp() {
        VaccineTests.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HospitalShowActivity.class);
        // The extra is the record that VaccineTests.store() finds by serial 2002, serialized with
        // MyGson.
        intent.putExtra("org", MyGson.toJson(VaccineTests.store().find("organizations", "serial", "2002")));
        Activity activity = Robolectric.buildActivity(HospitalShowActivity.class, intent).setup().get();
        assertEquals("城东妇幼保健院", ((TextView) activity.findViewById(R.id.org_name)).getText().toString());
        assertEquals("周一至周六 08:00-17:00", ((TextView) activity.findViewById(R.id.org_time)).getText().toString());
        assertEquals("0571-86905678", ((TextView) activity.findViewById(R.id.org_phone)).getText().toString());

        VaccineTests.tap(activity.findViewById(R.id.location));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        String uri = map.getData().toString();
        // The URI carries the app package as sourceApplication, the name percent-encoded by
        // Uri.encode, and the latitude. The coordinates are compared only as the prefixes 30.2592
        // and 120.185, so further digits do not matter, and dev=0 must come last.
        assertTrue(uri, uri.startsWith("androidamap://viewMap?sourceApplication=com.vellavex.app&poiname=" + Uri.encode("城东妇幼保健院") + "&lat=30.2592"));
        assertTrue(uri, uri.contains("&lon=120.185") && uri.endsWith("&dev=0"));
    }
}
