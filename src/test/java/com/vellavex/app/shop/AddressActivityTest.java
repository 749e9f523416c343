/*
 * Fills AddressActivity as a signed-in member would and checks what it saves to the application
 * cache under CACHE_MY_ADDRESS. It also checks the toasts shown when the receiver or the region is
 * missing.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.address.AddressActivity;
import com.vellavex.app.http.Constants;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressActivityTest {

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13900001117");
    }

    /**
     * Parses the cached address list afresh on every call, so each assertion sees the cache as it
     * is at that moment.
     */
    private static List<Map> saved() {
        return MyGson.fromJsonList(((MyApplication) RuntimeEnvironment.getApplication()).mCache
                .getAsString(Constants.CACHE_MY_ADDRESS));
    }

    private static void type(AddressActivity address, int id, String text) {
        ((EditText) address.findViewById(id)).setText(text);
    }

    @Test
    public void aNewAddressIsSavedWithTheRegionPickedAndTheAccountPhone() {
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // The phone field starts filled with the signed-in account's number.
        assertEquals("13900001117", ((TextView) address.findViewById(R.id.address_phone)).getText().toString());
        type(address, R.id.address_name, "李娜");
        address.findViewById(R.id.address_region).performClick();
        // Confirming the region dialog without moving it gives its initial selection, with
        // province, city and district joined by spaces.
        Shop.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        assertEquals("云南省 昆明市 五华区", ((TextView) address.findViewById(R.id.address_region)).getText().toString());
        type(address, R.id.address_address, "翠湖南路8号");
        StandIn.settle();
        address.findViewById(R.id.sub_btn).performClick();

        assertEquals(1, saved().size());
        assertEquals("李娜", saved().get(0).get("name"));
        // The region is stored as a JSON array string of the three names, not as the spaced text
        // shown on screen.
        assertEquals("[\"云南省\",\"昆明市\",\"五华区\"]", saved().get(0).get("region"));
        assertEquals("13900001117", saved().get(0).get("phone"));
        assertTrue(address.isFinishing());
    }

    @Test
    public void aMissingReceiverOrRegionIsAskedFor() {
        AddressActivity address = Robolectric.buildActivity(AddressActivity.class).setup().get();
        // Validation runs in order: with nothing filled the receiver is asked for first, and only
        // once a name is typed is the region asked for. A failed check leaves the activity open.
        address.findViewById(R.id.sub_btn).performClick();
        assertEquals("请填写收货人", ShadowToast.getTextOfLatestToast());
        StandIn.settle();
        type(address, R.id.address_name, "李娜");
        address.findViewById(R.id.sub_btn).performClick();
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(address.isFinishing());
    }
}
