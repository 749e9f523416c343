/*
 * Tests RefundActivity, opened with an order serial, against a goods order created in setUp with
 * status 2. Shop.order marks goods orders as returned. A plain refund goes through the reason
 * field and sub_btn. The picture path goes through the gallery's first tile, the picker result and
 * an upload that completes over several settles before submit. Outcomes are read from the order
 * map's status, refundReason and refundPic.
 */
package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.address.RefundActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {

    private Map<String, Object> order;

    @Before
    public void setUp() {
        StandIn.server();
        // A fresh goods order per test, so status and refund fields start untouched.
        order = Shop.order(StandIn.signIn("13900001116"), "goods", 2);
    }

    /** As OrderActivity's refund button opens it: the order's serial. */
    private RefundActivity open() {
        // Only the serial travels, as a string, unlike the JSON order OrderShowActivity gets.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefundActivity.class)
                .putExtra("order", order.get("serial").toString());
        return Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
    }

    @Test
    public void aRefundWithAReasonIsRequestedAndThePageCloses() {
        RefundActivity refund = open();
        ((EditText) refund.findViewById(R.id.item_reason)).setText("尺码不合适，包装未拆");
        refund.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        // 7 is the status a submitted refund leaves on the row.
        assertEquals(7, order.get("status"));
        assertEquals("尺码不合适，包装未拆", order.get("refundReason"));
        assertTrue(refund.isFinishing());
    }

    @Test
    public void aRefundWithAPictureSendsTheUploadedPicture() throws Exception {
        RefundActivity refund = open();
        RecyclerView gallery = refund.findViewById(R.id.gallery_list_view);
        // A RecyclerView has no child views until it is measured and laid out, so without these
        // two calls getChildAt(0) would be null.
        gallery.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        gallery.layout(0, 0, 1080, 4000);
        gallery.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(refund).getNextStartedActivityForResult();
        // The picker was started with request code 923, and the result below must go back through
        // that same intent.
        assertEquals(923, pick.requestCode);
        // The picture is written under the app's files directory and handed back as a file Uri, as
        // a picker would return it.
        File picture = new File(refund.getFilesDir(), "refund-1116.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        shadowOf(refund).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The upload finishes over several settles, so up to 100 rounds are run until the adapter
        // holds two items; the assert below fails if it never does.
        for (int i = 0; i < 100 && gallery.getAdapter().getItemCount() < 2; i++) {
            StandIn.settle();
        }
        assertEquals(2, gallery.getAdapter().getItemCount());

        ((EditText) refund.findViewById(R.id.item_reason)).setText("收到时外盒破损");
        refund.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        assertTrue(refund.isFinishing());
        // refundPic is a JSON list holding one entry named after the uploaded file.
        List<Map> pics = MyGson.fromJsonList(order.get("refundPic").toString());
        assertEquals(1, pics.size());
        assertEquals("refund-1116.png", pics.get(0).get("name"));
    }

    @Test
    public void aRefundWithoutAReasonIsNotSent() {
        RefundActivity refund = open();
        refund.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        // With an empty reason nothing is sent: a toast, status still 2, page still open.
        assertEquals("请先完善标题和内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order.get("status"));
        assertFalse(refund.isFinishing());
    }
}
