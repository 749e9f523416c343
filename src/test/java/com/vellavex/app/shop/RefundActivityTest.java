package com.vellavex.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.store.address.RefundActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {

    private Map<String, Object> order;

    @Before
    public void setUp() {
        StandIn.server();
        order = Shop.order(StandIn.signIn("13900001116"), "goods", 2);
    }

    /** As OrderActivity's refund button opens it: the order's serial. */
    private RefundActivity open() {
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
        assertEquals(7, order.get("status"));
        assertEquals("尺码不合适，包装未拆", order.get("refundReason"));
        assertTrue(refund.isFinishing());
    }

    @Test
    public void aRefundWithoutAReasonIsNotSent() {
        RefundActivity refund = open();
        refund.findViewById(R.id.sub_btn).performClick();
        StandIn.settle();
        assertEquals("请先完善标题和内容！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, order.get("status"));
        assertFalse(refund.isFinishing());
    }
}
