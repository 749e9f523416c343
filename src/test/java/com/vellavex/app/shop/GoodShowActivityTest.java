/*
 * Tests the product screen, GoodShowActivity, opened for serial G601, under Robolectric against
 * the store that StandIn.server() returns. setUp signs in one member and deletes that member's
 * carts and attentions rows, so each test starts with no cart items and no favourite. Each test
 * opens the screen and taps its buttons or works the latest popup window. It calls
 * StandIn.settle() after every step that waits on a reply, then checks the views, the toasts, the
 * started intents and the store tables.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.GoodBuyActivity;
import com.vellavex.app.activity.store.GoodCarActivity;
import com.vellavex.app.activity.store.GoodShowActivity;
import com.vellavex.server.Store;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GoodShowActivityTest {

    private Map<String, Object> member;
    private Store store;

    @Before
    public void setUp() {
        store = StandIn.server().store;
        member = StandIn.signIn("13900001112");
        synchronized (store) {
            // Only rows whose member equals this member's serial are removed, and the removal runs
            // inside the store's monitor; other members' carts and favourites stay as they are.
            store.table("carts").removeIf(cart -> member.get("serial").equals(cart.get("member")));
            store.table("attentions").removeIf(attention -> member.get("serial").equals(attention.get("member")));
        }
    }

    /** As the goods lists open it: the product's serial. */
    private static GoodShowActivity open() {
        // The product travels only as the string extra "good"; views are read only after
        // StandIn.settle() returns, once the screen has had its replies.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodShowActivity.class).putExtra("good", "G601");
        GoodShowActivity show = Robolectric.buildActivity(GoodShowActivity.class, intent).setup().get();
        StandIn.settle();
        return show;
    }

    /** In the spec popup: picks the second spec, one more piece, and confirms. */
    private static void pickSecondSpecTwoPieces() {
        // Takes whatever popup the application showed last, so this must run right after toCar or
        // toOrder opens the spec popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Row index 1 is the second spec, which the tests expect to read "XL码 44片".
        Shop.row(popup.findViewById(R.id.standard_list_view), 1, R.id.parent).performClick();
        // One tap raises the quantity to 2, matching the "2件" label and the curBuy of "2" the
        // tests check.
        popup.findViewById(R.id.item_add).performClick();
        popup.findViewById(R.id.item_agree).performClick();
        StandIn.settle();
    }

    @Test
    public void theProductPricesContentAndCartCountAreShown() {
        // A different product, G603, goes in the cart, so cart_count must read 1 even on G601's
        // screen.
        Shop.cart(member, "G603", "160ml", 1);
        GoodShowActivity show = open();
        assertEquals("婴儿纸尿裤L码", Shop.text(show, R.id.good_name));
        assertEquals("¥89.00", Shop.text(show, R.id.good_price));
        assertEquals("¥79.00", Shop.text(show, R.id.good_vip));
        // Freight has no ¥ sign, unlike the two prices above it.
        assertEquals("8.00", Shop.text(show, R.id.good_freight));
        assertTrue(Shop.text(show, R.id.item_content).contains("超薄透气"));
        assertEquals("1", Shop.text(show, R.id.cart_count));
    }

    @Test
    public void thePickedSpecAndQuantityGoIntoTheCart() {
        GoodShowActivity show = open();
        show.findViewById(R.id.toCar).performClick();
        pickSecondSpecTwoPieces();
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        assertEquals("XL码 44片", Shop.text(show, R.id.standard));
        assertEquals("2件", Shop.text(show, R.id.buy_amount));
        // setUp emptied this member's carts, so the row found is the one the tap just added.
        Map<String, Object> cart = store.find("carts", "member", member.get("serial"));
        assertEquals("G601", cart.get("product"));
        assertEquals("XL码 44片", cart.get("format"));
        assertEquals(2, cart.get("amount"));
    }

    @Test
    public void buyingNowChecksOutThePickedSpecAtItsPrice() {
        GoodShowActivity show = open();
        show.findViewById(R.id.toOrder).performClick();
        pickSecondSpecTwoPieces();
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals(GoodBuyActivity.class.getName(), next.getComponent().getClassName());
        List<Map> shops = MyGson.fromJsonList(next.getStringExtra("shopGoods"));
        Map good = ((List<Map>) shops.get(0).get("products")).get(0);
        assertEquals("G601", good.get("serial"));
        // The checkout extra holds amounts in hundredths of a yuan, as doubles: freight shown as
        // 8.00 arrives as 800.0. The picked spec's price of 9900.0 differs from the ¥89.00 base
        // price on the screen.
        assertEquals(9900.0, good.get("price"));
        assertEquals(800.0, good.get("freight"));
        // The quantity arrives as the string "2", not a number.
        assertEquals("2", good.get("curBuy"));
    }

    @Test
    public void thePickedSpecsStockCapsTheQuantity() {
        GoodShowActivity show = open();
        show.findViewById(R.id.toOrder).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Fifty taps push the count far past stock. Picking the second spec then caps it at that
        // spec's stock, so it reads 40 even after one more tap.
        for (int i = 0; i < 50; i++) {
            popup.findViewById(R.id.item_add).performClick();
        }
        pickSecondSpecTwoPieces();
        assertEquals("40件", Shop.text(show, R.id.buy_amount));
    }

    @Test
    public void theFavouriteIconTogglesAndTheProductStaysCollected() {
        GoodShowActivity show = open();
        show.findViewById(R.id.shop_collect).performClick();
        StandIn.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.art_collect_on, collectIcon(show));
        Map<String, Object> attention = store.find("attentions", "member", member.get("serial"));
        assertEquals("G601", attention.get("objSerial"));
        assertEquals("good", attention.get("type"));

        // A new activity is built, so the 已收藏 label must come from the stored attention row and
        // not from the first screen.
        show = open();
        assertEquals("已收藏", Shop.text(show, R.id.collect_label));
        show.findViewById(R.id.shop_collect).performClick();
        StandIn.settle();
        assertEquals(R.mipmap.art_collect, collectIcon(show));
        // The second tap deletes the attention row, so none remains for this member.
        assertNull(store.find("attentions", "member", member.get("serial")));
    }

    private static int collectIcon(GoodShowActivity show) {
        // Robolectric's drawable shadow gives the resource id the icon was created from, which is
        // compared with the two mipmap ids.
        return shadowOf(((ImageView) show.findViewById(R.id.collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theSharedPosterGoesToTheShareSheet() {
        GoodShowActivity show = open();
        show.findViewById(R.id.shop_share).performClick();
        // The first popup is the poster; tapping haibao on it makes the share sheet the latest
        // popup.
        PopupWindow poster = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(poster.isShowing());
        poster.getContentView().findViewById(R.id.haibao).performClick();
        StandIn.settle();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // Platform row 0 should end in a chooser wrapping a send intent whose subject is the
        // product name.
        Shop.row(sheet.getContentView().findViewById(R.id.platform_list_view), 0, R.id.parent).performClick();
        StandIn.settle();
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, shared.getAction());
        Intent send = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("婴儿纸尿裤L码", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void theCartOpensFromTheProduct() {
        GoodShowActivity show = open();
        show.findViewById(R.id.shop_cart).performClick();
        assertEquals(GoodCarActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }
}
