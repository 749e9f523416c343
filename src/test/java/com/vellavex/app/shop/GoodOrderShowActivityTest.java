/*
 * Builds a paid goods order through Shop.order and opens GoodOrderShowActivity with it as JSON. It
 * checks the shown state, address, payment method, item count and amounts. It then decodes the QR
 * image the screen loads and compares its text with the order's code.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.GoodOrderShowActivity;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoodOrderShowActivityTest {

    @Test
    public void thePaidGoodsOrderIsShownWithItsItemsAndAmounts() throws Exception {
        StandIn.server();
        // payTime and code are set on the map before it is serialized, so the screen receives
        // both.
        Map<String, Object> order = Shop.order(StandIn.signIn("13900001115"), "goods", 2);
        order.put("payTime", "2026-12-01 10:25:00");
        order.put("code", "QR" + order.get("serial"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodOrderShowActivity.class)
                .putExtra("order", MyGson.toJson(order));
        GoodOrderShowActivity show = Robolectric.buildActivity(GoodOrderShowActivity.class, intent).setup().get();
        assertEquals("待使用", Shop.text(show, R.id.order_state));
        assertEquals("李娜", Shop.text(show, R.id.addr_name));
        assertEquals("支付宝", Shop.text(show, R.id.order_pay));
        assertEquals(1, ((RecyclerView) show.findViewById(R.id.good_list_view)).getAdapter().getItemCount());
        // The expected actual cost equals the goods cost of 89.00, without the 8.00 freight added.
        assertEquals("¥89.00", Shop.text(show, R.id.order_cost));
        assertEquals("¥8.00", Shop.text(show, R.id.order_freight));
        assertEquals("¥89.00", Shop.text(show, R.id.order_actual_cost));
        // the QR code the screen loads carries the order's code
        Object request = show.findViewById(R.id.qr).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        // The model's string form is opened as a URL and read into an image. getRGB with the image
        // width as scan size returns packed ARGB pixels row by row, the layout RGBLuminanceSource
        // takes.
        BufferedImage qr = ImageIO.read(new URL(model.get(request).toString()));
        int[] pixels = qr.getRGB(0, 0, qr.getWidth(), qr.getHeight(), null, 0, qr.getWidth());
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it.
        // The decoded text must equal "QR" followed by the order serial.
        assertEquals(order.get("code"), new QRCodeReader().decode(bitmap).getText());
    }
}
