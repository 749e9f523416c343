/*
 * Opens the vaccine detail screen with a JSON vaccine in the "vaccine" extra and checks the text
 * views it fills. Before each test, setUp starts the server through VaccineTests. open builds the
 * activity through its whole lifecycle, then settles so that work the screen started is done
 * before the assertions read the views.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.VaccineShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VaccineShowActivityTest {

    @Before
    public void setUp() {
        VaccineTests.start();
    }

    private Activity open(String vaccine) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaccineShowActivity.class);
        intent.putExtra("vaccine", vaccine);
        Activity activity = Robolectric.buildActivity(VaccineShowActivity.class, intent).setup().get();
        // Settles so the texts are final by the time they are read.
        StandIn.settle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        // A missing id yields null and so a NullPointerException, and a non-TextView view fails
        // the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsAreRefreshedFromTheServer() {
        // The extra has no location, tips or reaction, so those expected texts can only come from
        // the server's record.
        Activity activity = open("{\"vaccineName\":\"麻腮风疫苗\",\"dose\":1,\"sumDose\":2,\"prevention\":\"麻疹、流行性腮腺炎、风疹\"}");
        assertEquals("麻腮风疫苗", text(activity, R.id.ins_fullname));
        assertEquals("上臂外侧三角肌皮下注射", text(activity, R.id.ins_location));
        assertEquals("麻疹、流行性腮腺炎、风疹", text(activity, R.id.ins_apply));
        assertEquals("近期使用过免疫球蛋白者间隔3个月", text(activity, R.id.ins_tips));
        assertEquals("少数5至12天后一过性发热、皮疹", text(activity, R.id.ins_reaction));
    }

    @Test
    public void anUnknownVaccineKeepsTheFieldsItCameWithInTheSamePlaces() {
        // Prevention and notice come only from the extra, and they must appear in ins_apply and
        // ins_tips, the same views the server's data fills.
        Activity activity = open("{\"vaccineName\":\"水痘疫苗\",\"prevention\":\"水痘\",\"notice\":\"发热时暂缓\"}");
        assertEquals("水痘", text(activity, R.id.ins_apply));
        assertEquals("发热时暂缓", text(activity, R.id.ins_tips));
    }
}
