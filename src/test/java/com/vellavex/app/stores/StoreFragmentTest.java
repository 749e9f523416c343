/*
 * Opens the main screen, switches to the shop tab and checks its grid of recommended stores: three
 * are shown, the page is cached under CACHE_STORE_RECOMMEND plus the page number, and tapping one
 * starts the promotion page with the store, a single cover and the full covers list.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.activity.service.StoreActiveActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @Test
    public void shopTabShowsRecommendedStoresAndOpensOne() {
        StandIn.server();
        StandIn.signIn("13900010061");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        // The shop content is reached through the navigation_notifications item; settle then loads
        // the recommended stores.
        Stores.tap(main.findViewById(R.id.navigation_notifications));
        StandIn.settle();

        RecyclerView grid = main.findViewById(R.id.shop_content).findViewById(R.id.store_list_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(Stores.texts(Stores.row(grid, 1)).contains("贝贝母婴生活馆"));
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).mCache
                .getAsString(Constants.CACHE_STORE_RECOMMEND + 1).contains("贝贝母婴生活馆"));

        Stores.clickItem(grid, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        // The main screen may have started other activities already, so earlier intents are
        // skipped until the promotion page is found.
        while (next != null && !StoreActiveActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(main).getNextStartedActivity();
        }
        Map store = MyGson.fromJson(next.getStringExtra("store"));
        assertEquals("O502", store.get("serial"));
        // cover is the first picture's url string, while covers remains the whole list as a JSON
        // array of objects.
        assertEquals("https://app.example/static/org/o2.jpg", store.get("cover"));
        assertTrue(store.get("covers").toString().startsWith("[{"));
    }
}
