/*
 * Checks that NotificationActivity's switches write a NotificationConfig into the app cache on
 * each click, and that a new instance of the screen reads them back. setUp removes the cached
 * config so the first screen starts from its defaults.
 */
package com.vellavex.app.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.tool.NotificationActivity;
import com.vellavex.app.config.NotificationConfig;
import com.vellavex.app.http.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        MyApplication.mApp.mCache.remove(Constants.CACHE_NOTIFICATION);
    }

    private Switch toggle(NotificationActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.menu_list_view);
        // Each row of menu_list_view holds its own item_switch; position selects the row.
        return Account.row(list, position).findViewById(R.id.item_switch);
    }

    @Test
    public void togglesAreCachedAndShownAgain() {
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertTrue(toggle(screen, 0).isChecked());
        // Switches 0 and 1 both read false in the cache after one click each, so both started on
        // by default.
        toggle(screen, 0).performClick();
        toggle(screen, 1).performClick();

        NotificationConfig cached = (NotificationConfig) MyApplication.mApp.mCache.getAsObject(Constants.CACHE_NOTIFICATION);
        assertFalse(cached.getNewMsg());
        assertFalse(cached.getSign());

        // A second screen shows both switches off; toggling switch 1 there sets the sign flag back
        // to true, showing each click writes the cache at once.
        NotificationActivity again = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertFalse(toggle(again, 0).isChecked());
        assertFalse(toggle(again, 1).isChecked());
        toggle(again, 1).performClick();
        assertTrue(((NotificationConfig) MyApplication.mApp.mCache.getAsObject(Constants.CACHE_NOTIFICATION)).getSign());
    }
}
