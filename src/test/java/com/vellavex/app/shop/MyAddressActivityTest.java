/*
 * Tests MyAddressActivity, the list of saved addresses read from the JSON array under
 * CACHE_MY_ADDRESS. Without extras it edits addresses; with the int extra type 1 it picks one for
 * an order. Tests cover listing, opening AddressActivity to edit or add, deleting, and picking.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.address.AddressActivity;
import com.vellavex.app.activity.store.address.MyAddressActivity;
import com.vellavex.app.http.Constants;

import org.afinal.simplecache.ACache;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyAddressActivityTest {

    private ACache cache;

    /** Two addresses saved by AddressActivity. */
    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900001118");
        cache = ((MyApplication) RuntimeEnvironment.getApplication()).mCache;
        // Each region is itself a JSON array stored as a string inside the outer JSON, hence the
        // doubled escapes; the row joins its three parts, so the second entry shows 云南省昆明市盘龙区.
        cache.put(Constants.CACHE_MY_ADDRESS, "[{\"name\":\"李娜\",\"phone\":\"13900001118\",\"address\":\"翠湖南路8号\","
                + "\"region\":\"[\\\"云南省\\\",\\\"昆明市\\\",\\\"五华区\\\"]\"},"
                + "{\"name\":\"王芳\",\"phone\":\"13900002222\",\"address\":\"北京路100号\","
                + "\"region\":\"[\\\"云南省\\\",\\\"昆明市\\\",\\\"盘龙区\\\"]\"}]");
    }

    private static MyAddressActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAddressActivity.class);
        // Only 1 sets the extra; any other value leaves it absent, which the tests use for editing
        // mode.
        if (type == 1) {
            intent.putExtra("type", 1);
        }
        return Robolectric.buildActivity(MyAddressActivity.class, intent).setup().get();
    }

    private static RecyclerView list(MyAddressActivity addresses) {
        return addresses.findViewById(R.id.baby_list_view);
    }

    @Test
    public void theAddressesAreListedAndATapEditsOne() {
        MyAddressActivity addresses = open(0);
        assertEquals(2, list(addresses).getAdapter().getItemCount());
        assertEquals("云南省昆明市盘龙区", ((TextView) Shop.row(list(addresses), 1, R.id.item_region)).getText().toString());
        Shop.row(list(addresses), 1, R.id.parent).performClick();
        Intent next = shadowOf(addresses).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        // Editing row 1 sends position 1 plus that address as JSON; when adding, -1 comes back,
        // the default used here.
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("王芳", MyGson.fromJson(next.getStringExtra("address")).get("name"));
    }

    @Test
    public void addingOpensAnEmptyAddress() {
        MyAddressActivity addresses = open(0);
        addresses.findViewById(R.id.sub_btn).performClick();
        Intent next = shadowOf(addresses).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(-1, next.getIntExtra("position", -1));
    }

    @Test
    public void deletingRemovesTheAddressFromTheListAndTheCache() {
        MyAddressActivity addresses = open(0);
        Shop.row(list(addresses), 0, R.id.item_remove).performClick();
        // Deleting rewrites the cache at once, leaving one of the two addresses.
        assertEquals(1, MyGson.fromJsonList(cache.getAsString(Constants.CACHE_MY_ADDRESS)).size());
        assertEquals("王芳", ((TextView) Shop.row(list(addresses), 0, R.id.item_name)).getText().toString());
        // getChildCount counts the row views laid out, so the removed row is gone from the screen,
        // not only from the adapter.
        assertEquals(1, list(addresses).getChildCount());
    }

    @Test
    public void pickingAnAddressForTheOrderKeepsItAndCloses() {
        MyAddressActivity addresses = open(1);
        Shop.row(list(addresses), 1, R.id.item_select).performClick();
        // In picking mode, item_select stores the chosen address under CACHE_ADDRESS and finishes
        // the screen.
        assertEquals("王芳", MyGson.fromJson(cache.getAsString(Constants.CACHE_ADDRESS)).get("name"));
        assertTrue(addresses.isFinishing());
    }
}
