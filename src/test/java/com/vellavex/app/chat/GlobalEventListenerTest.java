/*
 * Follows an IM message that reaches the member while MainActivity is open. The member's cached
 * chat list must gain one unread entry naming the sender, and the home page's has_msg view must
 * become visible. The static child and fetus state and the IM list and HAS_MESSAGE cache entries
 * are cleared first. This way the list length and the dot reflect only this message.
 */
package com.vellavex.app.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.R;
import com.vellavex.app.StandIn;
import com.vellavex.app.activity.MainActivity;
import com.vellavex.app.http.Constants;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;

/** An IM message that arrives while the home page is shown (no chat open). */
@RunWith(RobolectricTestRunner.class)
public class GlobalEventListenerTest {

    @Test
    public void incomingMessageIsCachedAsAnUnreadChatAndDotsTheHomePage() {
        StandIn.server();
        String member = StandIn.signIn("13700001301").get("serial").toString();
        MyApplication.childs.clear();
        MyApplication.homeChilds.clear();
        MyApplication.fetus = null;
        MyApplication.mApp.mCache.remove(Constants.CACHE_IM_LIST);
        MyApplication.mApp.mCache.remove("HAS_MESSAGE");
        // MainActivity registers and signs the member in with the IM service on resume
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.settle();
        // the IM session an earlier chat left (JMessage keeps it across starts)
        JMessageClient.login(member, "YOUR_JMESSAGE_PASSWORD", null);
        View dot = main.findViewById(R.id.has_msg);
        // The dot is checked hidden before the doctor writes, so its later visibility comes from
        // the message.
        assertEquals(View.GONE, dot.getVisibility());

        // the doctor, on their own device, writes to the member
        RegisterOptionalUserInfo info = new RegisterOptionalUserInfo();
        info.setNickname("周医生");
        // The sender registers with a nickname, which the cached entry must carry as memberName.
        JMessageClient.register("event-doctor", "YOUR_JMESSAGE_PASSWORD", info, null);
        JMessageClient.login("event-doctor", "YOUR_JMESSAGE_PASSWORD", null);
        JMessageClient.sendMessage(Conversation.createSingleConversation(member)
                .createSendMessage(new TextContent("宝宝的化验单出来了")), null);
        StandIn.settle();

        assertEquals(View.VISIBLE, dot.getVisibility());
        List<Map> chats = MyGson.fromJsonList(MyApplication.mApp.mCache.getAsString(Constants.CACHE_IM_LIST));
        assertEquals(1, chats.size());
        assertEquals("event-doctor", chats.get(0).get("member"));
        assertEquals("周医生", chats.get(0).get("memberName"));
        assertEquals("宝宝的化验单出来了", chats.get(0).get("message"));
        // In the cached JSON, reading is the boolean false, whereas the server's messages use
        // numbers.
        assertEquals(false, chats.get(0).get("reading"));
    }
}
