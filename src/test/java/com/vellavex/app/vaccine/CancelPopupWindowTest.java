package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.ReserveShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CancelPopupWindowTest {

    @Test
    public void theReasonPickedIsTheOneTheReservationIsCancelledWith() {
        VaccineTests.start();
        Map<String, Object> reserve = VaccineTests.reserve(StandIn.signIn("13600060010"), 1, "2027-03-02", "14:00");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveShowActivity.class);
        intent.putExtra("myReserve", MyGson.toJson(reserve));
        ReserveShowActivity activity = Robolectric.buildActivity(ReserveShowActivity.class, intent).setup().get();
        StandIn.settle();

        VaccineTests.tap(activity.findViewById(R.id.cancel));
        android.view.View popup = VaccineTests.popup().getContentView();
        VaccineTests.row(popup.findViewById(R.id.reason_list_view), 3).findViewById(R.id.item_check).performClick();
        VaccineTests.tap(popup.findViewById(R.id.sub_btn));
        assertEquals("时间安排有冲突", reserve.get("reason"));
        assertEquals(3, ((Number) reserve.get("state")).intValue());
    }
}
