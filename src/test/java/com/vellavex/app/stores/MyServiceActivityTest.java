/*
 * Tests the member's service-card list: only the signed-in member's two cards appear, each with
 * total, used and remaining uses, a stamp on a card with no uses left, and the list copied into
 * the cache. Tapping a card starts the page of its use records with the card serial, card name and
 * store name as string extras. setUp signs in and settles before the list is read.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.member.MyServiceActivity;
import com.vellavex.app.activity.member.MyServiceRecordActivity;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyServiceActivityTest {

    private MyServiceActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900001001");
        activity = Robolectric.buildActivity(MyServiceActivity.class).setup().get();
        StandIn.settle();
        list = activity.findViewById(R.id.service_list_view);
    }

    @Test
    public void showsOnlyMyCardsWithUsesLeftAndCachesThem() {
        // Exactly two cards belong to this member; a card of another member must not be counted.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = Stores.row(list, 0);
        String shown = Stores.texts(first);
        assertTrue(shown, shown.contains("王小葵") && shown.contains("2025.03.08"));
        assertTrue(shown, shown.contains("店铺：贝贝母婴生活馆") && shown.contains("项目：新生儿游泳10次卡"));
        // The three counters are total, used and remaining: 10 - 3 = 7 uses left on the first
        // card.
        assertEquals("10", ((TextView) first.findViewById(R.id.item_sum)).getText().toString());
        assertEquals("3", ((TextView) first.findViewById(R.id.item_done)).getText().toString());
        assertEquals("7", ((TextView) first.findViewById(R.id.item_has)).getText().toString());
        // The used-up stamp stays hidden while any use remains.
        assertEquals(View.GONE, first.findViewById(R.id.item_state).getVisibility());
        // all uses gone: the used-up stamp
        assertEquals(View.VISIBLE, Stores.row(list, 1).findViewById(R.id.item_state).getVisibility());
        // The empty-state view is hidden because the list has rows.
        assertEquals(View.GONE, activity.findViewById(R.id.none_data).getVisibility());
        String cached = ((MyApplication) RuntimeEnvironment.getApplication()).mCache.getAsString(Constants.CACHE_SERVICE);
        // The cached copy holds only this member's cards, so another member's card name must be
        // absent from it.
        assertTrue(cached.contains("新生儿游泳10次卡") && !cached.contains("儿童体检4次卡"));
    }

    @Test
    public void openCardShowsItsRecords() {
        Stores.clickItem(list, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyServiceRecordActivity.class.getName(), next.getComponent().getClassName());
        // These three extras are the ones the record page reads, as MyServiceRecordActivityTest's
        // open() builds them.
        assertEquals("ms1", next.getStringExtra("service"));
        assertEquals("新生儿游泳10次卡", next.getStringExtra("serviceName"));
        assertEquals("贝贝母婴生活馆", next.getStringExtra("orgName"));
    }
}
