/*
 * Tests the page listing uses of one service card, which is opened with the card serial, card name
 * and store name as extras. The signed-in member's own card lists its records; a card of another
 * member lists none and shows the empty-state view. open() builds the intent, sets the activity up
 * and settles before returning it.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MyServiceRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyServiceRecordActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900001001");
    }

    /**
     * Opens the page as the card list does, then settles so the records are loaded before the
     * caller reads them.
     */
    private MyServiceRecordActivity open(String service, String serviceName, String orgName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyServiceRecordActivity.class)
                .putExtra("service", service).putExtra("serviceName", serviceName).putExtra("orgName", orgName);
        MyServiceRecordActivity activity = Robolectric.buildActivity(MyServiceRecordActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void showsTheUsesOfMyCard() {
        MyServiceRecordActivity activity = open("ms1", "新生儿游泳10次卡", "贝贝母婴生活馆");
        RecyclerView list = activity.findViewById(R.id.service_list_view);
        // Three records match the three uses that MyServiceActivityTest shows as done on this
        // card.
        assertEquals(3, list.getAdapter().getItemCount());
        String shown = Stores.texts(Stores.row(list, 0));
        // Each row shows the use time with the card and store names taken from the extras.
        assertTrue(shown, shown.contains("2026-12-01 10:30") && shown.contains("贝贝母婴生活馆")
                && shown.contains("新生儿游泳10次卡"));
    }

    @Test
    public void anotherMembersCardShowsNothing() {
        MyServiceRecordActivity activity = open("ms3", "儿童体检4次卡", "安心妇幼保健门诊");
        // The list is empty for a card that is not the signed-in member's, and none_data becomes
        // visible in its place.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.service_list_view)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.none_data).getVisibility());
    }
}
