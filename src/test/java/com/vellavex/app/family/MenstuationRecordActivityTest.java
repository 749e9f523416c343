/*
 * A Robolectric test for the period history screen. It stores 17 periods, 28 days apart, for a new
 * member and checks that the first load shows 15 of them with the newest first. It then checks
 * that a load-more brings in the last 2.
 */
package com.vellavex.app.family;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MenstuationRecordActivity;
import com.vellavex.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MenstuationRecordActivityTest {

    @Test
    public void historyListsPeriodsNewestFirstFifteenAPage() {
        Store store = StandIn.server().store;
        Object member = StandIn.signIn("13900070001").get("serial");
        // The first start is 17 cycles back, so the 17 starts run from that day to 28 days before
        // today.
        LocalDate first = LocalDate.now().minusDays(17 * 28);
        synchronized (store) {
            for (int i = 0; i < 17; i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("member", member);
                row.put("day", first.plusDays(i * 28).toString());
                row.put("menstruation", 5);
                row.put("period", 28);
                store.insert("menstruations", row);
            }
        }
        // as MenstruationActivity's 历史记录: no extras
        MenstuationRecordActivity activity = Robolectric.buildActivity(MenstuationRecordActivity.class).setup().get();
        StandIn.settle();
        RecyclerView list = activity.findViewById(R.id.record_list_view);
        assertEquals(15, list.getAdapter().getItemCount());
        // The newest start is the 17th, 16 steps of 28 days after the first, and its row shows
        // length and gap with 天.
        assertEquals(java.util.Arrays.asList(first.plusDays(16 * 28).toString(), "5天", "28天"), Ui.texts(list).subList(0, 3));

        ((RefreshLayout) activity.findViewById(R.id.refreshLayout)).autoLoadMore();
        StandIn.settle();
        assertEquals(17, list.getAdapter().getItemCount());
    }
}
