/*
 * Tests the page for picking a service item of one store: it lists the store's items, and
 * selecting one returns it as JSON in the "plan" extra with result code 69 and finishes. A
 * load-more must not append the same items again. setUp passes the store, child and sale flag as
 * extras the way the reservation page does, and settles before the list is read.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.service.ServiceChooiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceChooiceActivityTest {

    private ServiceChooiceActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900010021");
        // as VaccineReserveActivity (保健预约) asks for a service item of the chosen store
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServiceChooiceActivity.class)
                .putExtra("org", "O502").putExtra("child", "c1").putExtra("beSale", "0");
        activity = Robolectric.buildActivity(ServiceChooiceActivity.class, intent).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.plan_item_list_view);
    }

    @Test
    public void pickAServiceItemReturnsItAsPlan() {
        assertEquals(2, list.getAdapter().getItemCount());
        String shown = Stores.texts(Stores.row(list, 0));
        assertTrue(shown, shown.contains("产后盆底肌修复") && shown.contains("约60分钟"));
        Stores.row(list, 1).findViewById(R.id.select).performClick();
        // The chosen item comes back with result code 69, which the calling page matches on.
        assertEquals(69, shadowOf(activity).getResultCode());
        // The button on row 1 returns that row's item, so the second item's name must come back
        // rather than the first's.
        assertEquals("小儿推拿调理", MyGson.fromJson(shadowOf(activity).getResultIntent().getStringExtra("plan")).get("name"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadMoreDoesNotRepeatTheItems() {
        // With no further page on the server, loading more must leave two rows instead of adding
        // the first page again.
        activity.onLoadMore(activity.findViewById(R.id.refreshLayout));
        StandIn.settle();
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
