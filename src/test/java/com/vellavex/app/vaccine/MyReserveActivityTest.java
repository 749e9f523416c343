/*
 * Checks a member's reservation list: which reservations it shows, its tabs, opening a detail,
 * caching the first page and loading later pages. Each test calls open, which signs a member in
 * and creates that member's reservations before building the activity, then sets the activity and
 * list fields.
 */
package com.vellavex.app.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.vaccine.MyReserveActivity;
import com.vellavex.app.activity.vaccine.ReserveShowActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MyReserveActivityTest {

    private MyReserveActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        VaccineTests.start();
    }

    /** Opens the list of the member with this phone, who has `booked` reservations (and one cancelled, the newest). */
    private Map<String, Object> open(String phone, int booked) {
        Map<String, Object> member = StandIn.signIn(phone);
        for (int i = 10; i < 10 + booked; i++) {
            // Since i starts at 10, booked reservations fall on consecutive February days from the
            // 10th: 3 gives the 10th to 12th, and 16 gives the 10th to 25th.
            VaccineTests.reserve(member, 1, "2027-02-" + i, "09:30");
        }
        Map<String, Object> cancelled = VaccineTests.reserve(member, 3, "2027-02-28", "10:30");
        activity = Robolectric.buildActivity(MyReserveActivity.class).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.record_list_view);
        return cancelled;
    }

    @Test
    public void myReservationsAreListedByStateAndOpenTheirDetails() {
        // This reservation on the 27th belongs to another member, signed in before open signs in
        // this one, so it must not appear in the list.
        VaccineTests.reserve(StandIn.signIn("13600060016"), 1, "2027-02-27", "10:30");
        Map<String, Object> cancelled = open("13600060006", 3);
        String all = VaccineTests.list(list);
        assertTrue(all, all.startsWith("用户姓名：小桃\n已取消\n预约项目：乙肝疫苗\n预约号码：" + cancelled.get("number")));
        assertTrue(all.contains("预约时间：2027-02-12 09:30\n预约单位：阳光社区卫生服务中心"));
        assertFalse(all.contains("2027-02-27"));

        VaccineTests.tap(activity.findViewById(R.id.tab_qx));
        assertEquals(1, list.getAdapter().getItemCount());
        VaccineTests.tap(activity.findViewById(R.id.tab_yy));
        assertFalse(VaccineTests.list(list).contains("已取消"));

        // Under 预约, row 0 is the newest booked reservation, the 12th, and its JSON goes to the
        // detail screen under "myReserve".
        VaccineTests.row(list, 0).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReserveShowActivity.class.getName(), show.getComponent().getClassName());
        assertTrue(show.getStringExtra("myReserve").contains("2027-02-12 09:30"));
    }

    @Test
    public void theFirstPageIsCachedAndMoreAreLoadedPageByPage() {
        Map<String, Object> cancelled = open("13600060026", 16);
        // 16 booked plus 1 cancelled make 17 reservations, but the first page holds 15: the 28th,
        // then the 25th down to the 12th.
        assertEquals(15, list.getAdapter().getItemCount());
        String cached = ((MyApplication) RuntimeEnvironment.getApplication()).mCache.getAsString(Constants.CACHE_RESERVE);
        assertTrue(cached.contains(cancelled.get("number").toString()));

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        // Advances the paused main looper's clock by two seconds so that delayed work posted there
        // runs before StandIn.settle().
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        StandIn.settle();
        assertEquals(17, list.getAdapter().getItemCount());
        // The 10th and 11th are the oldest dates, so they can appear only after the second page
        // loads.
        assertTrue(VaccineTests.list(list).contains("2027-02-10 09:30"));
    }
}
