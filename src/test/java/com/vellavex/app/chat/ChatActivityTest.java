/*
 * Tests ChatActivity against the JMessage client, with the member and a doctor registered as IM
 * users in setUp. Each test opens the chat with the partner as JSON under member plus an isDoctor
 * flag, then reads the list by binding rows by hand. The tests cover history paging, sent text and
 * pictures, a failed send, live messages, messages from other senders or to a closed chat, and the
 * payment prompt for an unpaid doctor.
 */
package com.vellavex.app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.MyGson;
import com.vellavex.app.MyApplication;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.activity.chat.ChatPayActivity;
import com.vellavex.app.http.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Incremented in every setUp and never reset, so each test gets its own phone, doctor and
     * extra user names. For example, the third test to run signs in 13700001203 and talks to
     * chat-doctor-3.
     */
    private static int next = 0;
    private String memberSerial;
    private String doctor;

    @Before
    public void setUp() {
        StandIn.server();
        next++;
        memberSerial = StandIn.signIn("1370000" + (1200 + next)).get("serial").toString();
        doctor = "chat-doctor-" + next;
        // as MainActivity registers the member on resume, and the doctor's own app registers the doctor
        register(memberSerial, "妈妈");
        register(doctor, "李医生");
    }

    /**
     * Registers an IM user with a nickname, then settles so the account exists before any login or
     * send that follows.
     */
    private static void register(String username, String nickname) {
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname(nickname);
        JMessageClient.register(username, "YOUR_JMESSAGE_PASSWORD", info, null);
        StandIn.settle();
    }

    /** The doctor, on their own device, sends a text to the member. */
    private void doctorSends(String text) {
        JMessageClient.login(doctor, "YOUR_JMESSAGE_PASSWORD", null);
        // The conversation is keyed by memberSerial, so from the doctor's session the text is
        // addressed to the member.
        Conversation conversation = Conversation.createSingleConversation(memberSerial);
        JMessageClient.sendMessage(conversation.createSendMessage(new TextContent(text)), null);
        StandIn.settle();
    }

    /**
     * Settles after setup so history loaded when the chat opens is in the list before the caller
     * asserts.
     */
    private ChatActivity openChat(Map<String, Object> extra, int isDoctor) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("member", MyGson.toJson(extra));
        intent.putExtra("isDoctor", isDoctor);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        StandIn.settle();
        return chat;
    }

    /**
     * serial and member both hold the doctor's IM name, and member is the address sends go to.
     * Tests pass price 0 except the payment test, which passes 2000.
     */
    private Map<String, Object> doctorExtra(int price) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("serial", doctor);
        extra.put("name", "李医生");
        extra.put("memberName", "李医生");
        extra.put("member", doctor);
        extra.put("price", price);
        return extra;
    }

    /**
     * Creates and binds a new holder for the position instead of reading a laid-out child, so any
     * position can be inspected. Each call builds a fresh view, so state must be re-read after a
     * change.
     */
    private static View row(ChatActivity chat, int position) {
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, 0);
        list.getAdapter().onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(ChatActivity chat, int position, int id) {
        return ((TextView) row(chat, position).findViewById(id)).getText().toString();
    }

    private static int rows(ChatActivity chat) {
        return ((RecyclerView) chat.findViewById(R.id.chat_list_view)).getAdapter().getItemCount();
    }

    @Test
    public void openingShowsTheLatestFifteenAndPullLoadsOlderOnes() {
        JMessageClient.login(memberSerial, "YOUR_JMESSAGE_PASSWORD", null);
        for (int i = 1; i <= 20; i++) {
            doctorSends("第" + i + "条");
        }
        ChatActivity chat = openChat(doctorExtra(0), 0);
        // Twenty messages exist but only fifteen load at open, with the newest last: position 14
        // holds the twentieth.
        assertEquals(15, rows(chat));
        assertEquals("第20条", text(chat, 14, R.id.message_tv_content));

        // onRefresh is called directly with null; the five older messages are added above, so all
        // 20 show and position 0 is the first.
        chat.onRefresh(null);
        StandIn.settle();
        assertEquals(20, rows(chat));
        assertEquals("第1条", text(chat, 0, R.id.message_tv_content));
    }

    @Test
    public void sentTextIsStoredAndShown() {
        ChatActivity chat = openChat(doctorExtra(0), 0);
        ((EditText) chat.findViewById(R.id.chat_inpuText)).setText("宝宝发烧怎么办");
        chat.findViewById(R.id.chat_send).performClick();
        StandIn.settle();

        assertEquals(1, rows(chat));
        assertEquals("宝宝发烧怎么办", text(chat, 0, R.id.message_tv_content));
        // A hidden status view marks a successful send; on failure the same view shows 发送失败.
        assertEquals(View.GONE, row(chat, 0).findViewById(R.id.message_htv_status).getVisibility());
        JMessageClient.login(doctor, "YOUR_JMESSAGE_PASSWORD", null);
        assertEquals(1, JMessageClient.getSingleConversation(memberSerial).getMessagesFromNewest(0, 15).size());
    }

    @Test
    public void textToAnUnknownUserIsMarkedFailed() {
        Map<String, Object> extra = doctorExtra(0);
        // Only member changes, to a user never registered, so the send fails while the rest of the
        // extra still describes the doctor.
        extra.put("member", "nobody-" + next);
        ChatActivity chat = openChat(extra, 0);
        ((EditText) chat.findViewById(R.id.chat_inpuText)).setText("在吗");
        chat.findViewById(R.id.chat_send).performClick();
        StandIn.settle();

        assertEquals("发送失败", text(chat, 0, R.id.message_htv_status));
    }

    @Test
    public void pickedPictureIsSentAsAnImage() throws Exception {
        ChatActivity chat = openChat(doctorExtra(0), 0);
        chat.findViewById(R.id.chat_more_option).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_eiv_plus).getVisibility());
        android.widget.GridView plus = chat.findViewById(R.id.chat_eiv_plus);
        // Position 0 of the plus grid must start a GET_CONTENT picker for a result.
        plus.performItemClick(plus.getAdapter().getView(0, null, plus), 0, 0);
        Intent picker = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File picture = new File(chat.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The file's URI is delivered through receiveResult as if the picker had returned it.
        shadowOf(chat).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        StandIn.settle();

        assertEquals(1, rows(chat));
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.message_pic).getVisibility());

        // in the history of a chat opened later, the picture is a picture again
        ChatActivity again = openChat(doctorExtra(0), 0);
        assertEquals(View.VISIBLE, row(again, 0).findViewById(R.id.message_pic).getVisibility());
    }

    @Test
    public void liveMessageIsAppendedWithBeepAndVibrationAndCached() {
        ChatActivity chat = openChat(doctorExtra(0), 0);
        // The doctor sends while the chat is open, so the message arrives live rather than from
        // loaded history.
        doctorSends("请多喝水");

        assertEquals(1, rows(chat));
        assertEquals("请多喝水", text(chat, 0, R.id.message_tv_content));
        Vibrator vibrator = (Vibrator) chat.getBaseContext().getSystemService(Activity.VIBRATOR_SERVICE);
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        String chats = MyApplication.mApp.mCache.getAsString(Constants.CACHE_IM_LIST);
        // The cached chat list is only checked as a raw string to contain the text and the sender.
        assertTrue(chats.contains("请多喝水") && chats.contains(doctor));
    }

    @Test
    public void messagesFromOthersOrToAClosedChatStayOutOfIt() {
        String other = "chat-other-" + next;
        register(other, "王医生");
        // Built through a controller rather than openChat so it can be paused, stopped and
        // destroyed later.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                        .putExtra("member", MyGson.toJson(doctorExtra(0)))).setup();
        StandIn.settle();
        JMessageClient.login(other, "YOUR_JMESSAGE_PASSWORD", null);
        JMessageClient.sendMessage(Conversation.createSingleConversation(memberSerial)
                .createSendMessage(new TextContent("我是王医生")), null);
        StandIn.settle();
        // A third user's message gets no row in this chat, yet it still lands in the cached chat
        // list.
        assertEquals(0, rows(controller.get()));
        assertTrue(MyApplication.mApp.mCache.getAsString(Constants.CACHE_IM_LIST).contains("我是王医生"));

        // After destroy, even the chat's own doctor's message must add no row to the destroyed
        // activity.
        controller.pause().stop().destroy();
        doctorSends("您还在吗");
        assertEquals(0, rows(controller.get()));
    }

    @Test
    public void unpaidDoctorChatOffersPaymentWhichOpensChatPay() {
        // With price 2000 and isDoctor 1 the chat opens with a dialog, and its positive button
        // starts ChatPayActivity.
        ChatActivity chat = openChat(doctorExtra(2000), 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.positive_btn).performClick();

        Intent pay = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatPayActivity.class.getName(), pay.getComponent().getClassName());
        // The personal extra is JSON, and its serial must be the doctor from the chat extra.
        Map personal = MyGson.fromJson(pay.getStringExtra("personal"));
        assertEquals("15分钟聊天时间", personal.get("brief"));
        assertEquals(doctor, personal.get("serial"));
    }
}
