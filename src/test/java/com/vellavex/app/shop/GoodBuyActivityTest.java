/*
 * Opens GoodBuyActivity with the shopGoods JSON its caller passes. It checks the order summary and
 * the empty-address path. It checks that an address is taken from the application cache on resume,
 * and that paying by WeChat is refused when WeChat is not installed.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.GoodBuyActivity;
import com.vellavex.app.activity.store.address.MyAddressActivity;
import com.vellavex.app.http.Constants;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodBuyActivityTest {

    /**
     * The signed-in member, used to check that no orders row was created.
     */
    private Map<String, Object> member;

    @Before
    public void setUp() {
        StandIn.server();
        member = StandIn.signIn("13900001114");
    }

    /** As GoodShowActivity's "buy now" opens it: one shop, two packs of the picked spec. */
    private static ActivityController<GoodBuyActivity> open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodBuyActivity.class).putExtra("shopGoods",
                "[{\"shop\":\"S01\",\"shopName\":\"贝贝母婴旗舰店\",\"products\":[{\"serial\":\"G601\",\"pname\":\"婴儿纸尿裤L码\","
                        + "\"pimg\":\"https://app.example/static/goods/g1.jpg\",\"price\":8900,\"memberPrice\":7900,"
                        + "\"curBuy\":\"2\",\"format\":\"L码 52片\",\"standard\":\"L码 52片\",\"freight\":800,\"checked\":true}]}]");
        // Returns the controller rather than the activity, so a test can drive pause and resume.
        return Robolectric.buildActivity(GoodBuyActivity.class, intent).setup();
    }

    @Test
    public void theOrderIsReviewedAndTheAddressPicked() {
        ActivityController<GoodBuyActivity> controller = open();
        GoodBuyActivity buy = controller.get();
        // Money fields are in cents. price 8900 times curBuy "2" gives 178.00, freight 800 gives
        // 8.00, and 178.00 + 8.00 gives 186.00; memberPrice 7900 would have given 158.00 and is
        // not what these totals use.
        assertEquals("178.00", Shop.text(buy, R.id.good_cost));
        assertEquals("8.00", Shop.text(buy, R.id.good_freight));
        assertEquals("186.00元", Shop.text(buy, R.id.cost));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.blank_address).getVisibility());

        buy.findViewById(R.id.blank_address).performClick();
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals(MyAddressActivity.class.getName(), next.getComponent().getClassName());
        // The empty-address box opens MyAddressActivity with a type extra of 1.
        assertEquals(1, next.getIntExtra("type", 0));

        // what MyAddressActivity leaves when an address is picked
        ((MyApplication) buy.getApplication()).mCache.put(Constants.CACHE_ADDRESS,
                "{\"name\":\"李娜\",\"phone\":\"13900001114\",\"address\":\"翠湖南路8号\",\"region\":\"[\\\"云南省\\\",\\\"昆明市\\\",\\\"五华区\\\"]\"}");
        // After a pause and resume the screen shows the address written to CACHE_ADDRESS: the
        // address box becomes visible with the cached receiver.
        controller.pause().resume();
        assertEquals(View.VISIBLE, buy.findViewById(R.id.item_address).getVisibility());
        assertEquals("李娜", Shop.text(buy, R.id.addr_name));
    }

    @Test
    public void weChatPayNeedsWeChatInstalled() {
        GoodBuyActivity buy = open().get();
        buy.findViewById(R.id.pay_btn).performClick();
        StandIn.settle();
        assertEquals("请先安装微信应用，再进行微信支付！", ShadowToast.getTextOfLatestToast());
        // The payment stops at the toast, and no orders row exists for this member afterwards.
        assertNull(StandIn.server().store.find("orders", "member", member.get("serial")));
    }
}
