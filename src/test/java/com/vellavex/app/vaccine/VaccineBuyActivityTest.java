/*
 * Checks that VaccineBuyActivity shows the configured plan price, split into a whole part and a
 * two-digit fraction, and that its submit button starts VaccinePayActivity.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.activity.vaccine.VaccineBuyActivity;
import com.vellavex.app.activity.vaccine.VaccinePayActivity;
import com.vellavex.app.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaccineBuyActivityTest {

    @Test
    public void thePlanPriceLeadsToPayment() {
        VaccineTests.start();
        // the price MainActivity loads with the app config, in cents
        MyApplication.appConfig = MyGson.fromJson("{\"vaccinePrice\":19950}", AppConfig.class);
        Activity activity = Robolectric.buildActivity(VaccineBuyActivity.class).setup().get();
        // 19950 cents is 199.50. The whole part goes in vaccine_price and the remainder, with its
        // point, in vaccine_price_decm.
        assertEquals("199", ((TextView) activity.findViewById(R.id.vaccine_price)).getText().toString());
        assertEquals(".50", ((TextView) activity.findViewById(R.id.vaccine_price_decm)).getText().toString());

        VaccineTests.tap(activity.findViewById(R.id.sub_btn));
        // Only the class of the next started screen is checked, not its extras.
        assertEquals(VaccinePayActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
