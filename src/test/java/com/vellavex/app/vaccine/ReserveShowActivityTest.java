/*
 * Drives ReserveShowActivity, the screen that shows one reservation. open books two slots at the
 * same unit on the given day, passes the second booking to the screen as JSON, and settles before
 * any view is read. The tests then read the shown fields, cancel through the reason popup, or open
 * the unit in a map app and leave. Each test books on its own day, and the assertions read the
 * same reservation map that open keeps in reserve.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.ReserveShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReserveShowActivityTest {

    /**
     * The booking made for the member signed in second. The cancel test reads its state and reason
     * after the screen acts, so those checks pass only if the cancel updates this same map.
     */
    private Map<String, Object> reserve;
    private Activity activity;

    @Before
    public void setUp() {
        VaccineTests.start();
    }

    /** A reservation at 09:30 on that day (another member's is at 08:30), opened as VaccineReserveActivity opens it after a vaccine booking. */
    private void open(String day) {
        // Booked first, at 08:30, by another member. It is the one person the screen counts as
        // ahead, which gives the 1人 asserted below.
        VaccineTests.reserve(StandIn.signIn("13600060018"), 1, day, "08:30");
        reserve = VaccineTests.reserve(StandIn.signIn("13600060008"), 1, day, "09:30");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReserveShowActivity.class);
        intent.putExtra("myReserve", MyGson.toJson(reserve));
        intent.putExtra("type", 1);
        intent.putExtra("ms", 1);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the fields are read.
        activity = Robolectric.buildActivity(ReserveShowActivity.class, intent).setup().get();
        StandIn.settle();
    }

    private String text(int id) {
        // Reads a TextView's shown text; an id that is not a TextView fails with a
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aReservationShowsItsDetailsAndThePeopleAhead() {
        open("2027-03-01");
        assertEquals("预约成功", text(R.id.order_state));
        assertEquals("小桃", text(R.id.order_childname));
        assertEquals("乙肝疫苗", text(R.id.order_project));
        // The time line joins the booked day and the slot time with a single space.
        assertEquals("2027-03-01 09:30", text(R.id.order_time));
        assertEquals("地址：杭州市西湖区文三路128号", text(R.id.order_address));
        // The stored number is compared as it stands against the shown text, so the screen must
        // show it unchanged.
        assertEquals(reserve.get("number"), text(R.id.order_number));
        assertEquals("1人", text(R.id.order_waite));
    }

    /** CancelPopupWindow: the reason picked there is the one the reservation is cancelled with. */
    @Test
    public void cancellingWithAPickedReasonFreesTheSlotAndCloses() {
        open("2027-03-03");
        VaccineTests.tap(activity.findViewById(R.id.cancel));
        View popup = VaccineTests.popup().getContentView();
        // The reason row at position 3 is the one whose text is asserted below as the cancel
        // reason.
        VaccineTests.row(popup.findViewById(R.id.reason_list_view), 3).findViewById(R.id.item_check).performClick();
        VaccineTests.tap(popup.findViewById(R.id.sub_btn));
        // The cancelled reservation is left in state 3. The slot row is found by using the
        // reservation's time as its serial, and it counts one cancel.
        assertEquals(3, ((Number) reserve.get("state")).intValue());
        assertEquals("时间安排有冲突", reserve.get("reason"));
        assertEquals(1, ((Number) VaccineTests.store().find("timeTabs", "serial", reserve.get("time")).get("cancel")).intValue());
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theUnitOpensInTheMapAppAndReturnHomeClosesTheScreen() {
        open("2027-03-04");
        VaccineTests.tap(activity.findViewById(R.id.location));
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        String uri = map.getData().toString();
        // Only the start of each coordinate is checked (lat=30.27, lon=120.12), so further digits
        // may follow. The unit name is matched in its URI-encoded form.
        assertTrue(uri, uri.startsWith("androidamap://viewMap?sourceApplication=com.vellavex.app&poiname=" + Uri.encode("阳光社区卫生服务中心") + "&lat=30.27"));
        assertTrue(uri, uri.contains("&lon=120.12") && uri.endsWith("&dev=0"));

        // The 返回首页 button in the top bar finishes the screen.
        VaccineTests.button(activity.findViewById(R.id.topbar), "返回首页").performClick();
        assertTrue(activity.isFinishing());
    }
}
