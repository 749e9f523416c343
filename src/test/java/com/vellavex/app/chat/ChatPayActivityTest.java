/*
 * Tests ChatPayActivity for a signed-in member paying for a consultation with the doctor described
 * by personal, passed as JSON. With Alipay chosen, the pay button stores an order. A confirming
 * result posted to the activity's handler then starts PayResActivity. Once the order is marked
 * paid, a new ChatActivity opens without a dialog. Without choosing Alipay, paying goes through
 * WeChat, and with WeChat absent only a toast shows.
 */
package com.vellavex.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.activity.chat.ChatPayActivity;
import com.vellavex.app.activity.member.PayResActivity;
import com.vellavex.app.activity.pay.AliPay;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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
public class ChatPayActivityTest {

    private Map<String, Object> personal;

    @Before
    public void setUp() {
        StandIn.server();
        StandIn.signIn("13700001301");
        personal = new HashMap<>();
        personal.put("serial", "pay-doctor");
        personal.put("name", "张医生");
        personal.put("memberName", "张医生");
        personal.put("member", "pay-doctor");
        // serial and member hold the doctor id that the order's beBusiness is checked against.
        personal.put("price", 1500);
        personal.put("brief", "15分钟聊天时间");
    }

    private ChatPayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPayActivity.class)
                .putExtra("personal", MyGson.toJson(personal));
        return Robolectric.buildActivity(ChatPayActivity.class, intent).setup().get();
    }

    /** What the Alipay SDK hands back to the app when the wallet confirms: only a test can do this here. */
    private static void walletConfirms(ChatPayActivity pay) throws Exception {
        // mHandler is private, so reflection fetches it. The message carries AliPay.SDK_PAY_FLAG
        // as what and a resultStatus map as obj.
        Field field = ChatPayActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        Message message = Message.obtain((Handler) field.get(pay), AliPay.SDK_PAY_FLAG, result);
        message.sendToTarget();
        StandIn.settle();
    }

    @Test
    public void paidConsultationOpensThePayResultAndTheChatWithoutPrompt() throws Exception {
        ChatPayActivity pay = open();
        pay.findViewById(R.id.ali_pay).performClick();
        StandIn.settle();
        pay.findViewById(R.id.pay_btn).performClick();
        StandIn.settle();
        Map<String, Object> order = StandIn.server().store.find("orders", "beBusiness", "pay-doctor");
        assertEquals("doctor", order.get("orderType"));
        // An order of type doctor exists with status 1 before any payment result arrives.
        assertEquals(1, order.get("status"));

        walletConfirms(pay);
        assertEquals(PayResActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // the payment platform's notice to the server, which no stand-in sends: the test marks the order paid
        order.put("status", 2);
        order.put("payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        // Dialogs shown so far are cleared, so a null latest dialog afterwards can only mean the
        // new chat showed none.
        ShadowDialog.reset();
        Intent chat = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("member", MyGson.toJson(personal)).putExtra("isDoctor", 1);
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        StandIn.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void weChatPayWithoutWeChatInstalledAsksToInstallIt() {
        ChatPayActivity pay = open();
        pay.findViewById(R.id.pay_btn).performClick();
        StandIn.settle();
        assertEquals("请先安装微信应用，再进行微信支付！", ShadowToast.getTextOfLatestToast());
        // Looking up orders by goods equal to the doctor's name finds none, so no order was
        // stored.
        assertNull(StandIn.server().store.find("orders", "goods", "张医生"));
    }
}
