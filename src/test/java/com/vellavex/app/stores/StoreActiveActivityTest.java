/*
 * Tests the page for a store's current promotion: it shows store details, the distance from the
 * user's location, a banner of covers, the promotion text and its pictures. It shares a link to
 * the promotion, dials the store, and opens the store home with a distance attached. setUp sets a
 * location, passes the store as a recommendation would, without "distance", and settles.
 */
package com.vellavex.app.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.service.StoreActiveActivity;
import com.vellavex.app.activity.service.StoreHomeActivity;
import com.vellavex.app.http.Constants;
import com.youth.banner.Banner;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreActiveActivityTest {

    private StoreActiveActivity activity;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900010031");
        ((MyApplication) RuntimeEnvironment.getApplication()).setLocation(new LatLng(30.285, 120.15));
        // as home/StoreFragment passes a recommended store: cover = first picture, covers = all
        Map<String, Object> store = Stores.store("O502", "贝贝母婴生活馆");
        // A single cover string is set, and the distance is removed, so the page has to compute
        // the distance itself.
        store.put("cover", "https://app.example/static/org/o2.jpg");
        store.remove("distance");
        activity = Robolectric.buildActivity(StoreActiveActivity.class,
                Stores.intent(StoreActiveActivity.class, store)).setup().get();
        StandIn.settle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoreAndItsActivity() {
        assertEquals("贝贝母婴生活馆", text(R.id.store_name));
        assertEquals("4.6", text(R.id.store_score));
        assertEquals("地点：杭州市拱墅区湖墅南路12号", text(R.id.store_address));
        assertEquals("营业：09:00-21:00", text(R.id.store_worktime));
        // The pattern leaves the last decimal open, accepting anything from 1.10 to 1.19 km, so a
        // small change in how the distance is computed does not break the test.
        assertTrue(text(R.id.store_distance), text(R.id.store_distance).matches("\\(距您1\\.1\\dKm\\)"));
        // Two banner pages come from the store's covers, not from the single cover string set in
        // setUp.
        assertEquals(2, ((Banner) activity.findViewById(R.id.banner)).getRealCount());
        assertEquals("12月会员日：新生儿游泳体验9.9元，产后修复套餐八折。", text(R.id.active_content));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.pic_list_view)).getAdapter().getItemCount());
    }

    @Test
    public void shareSendsTheActivityLink() {
        // the top bar's share button (id 1)
        Stores.tap(activity.findViewById(R.id.topbar).findViewById(1));
        PopupWindow sheet = Stores.latestPopup();
        assertTrue(sheet.isShowing());
        Stores.clickItem(sheet.getContentView().findViewById(R.id.platform_list_view), 0);
        // The chooser is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The text shared is the store name, a space, then APP_ROOT_URL + "/active/" + the
        // promotion serial ac1.
        assertEquals("贝贝母婴生活馆 " + Constants.APP_ROOT_URL + "/active/ac1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void callOpensTheDialer() {
        Stores.tap(activity.findViewById(R.id.store_phone));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88005678", dial.getDataString());
    }

    @Test
    public void goToStoreHomeCarriesTheDistance() {
        Stores.tap(activity.findViewById(R.id.go_store));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreHomeActivity.class.getName(), next.getComponent().getClassName());
        Map store = MyGson.fromJson(next.getStringExtra("store"));
        assertEquals("O502", store.get("serial"));
        // The distance handed on is above 1000, which fits the roughly 1.1 km shown if the value
        // is in metres.
        assertTrue(Float.valueOf(store.get("distance").toString()) > 1000);
    }
}
