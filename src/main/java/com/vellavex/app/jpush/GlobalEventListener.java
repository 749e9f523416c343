/*
 * Turns JMessage SDK events into app state: the constructor registers this object, and the SDK
 * then delivers each event type to the matching onEvent overload. For an online message it
 * forwards the message to the open chat screen. It then rebuilds the cached recent-conversation
 * list stored as JSON under CACHE_IM_LIST, with each sender's entry replaced by a summary of the
 * newest message marked unread, and tells the main activity that new messages exist. Offline and
 * conversation-refresh events are only printed. The context passed in must be the MyApplication
 * instance, because it is cast to that type.
 */
package com.vellavex.app.jpush;

import android.content.Context;
import android.util.Log;

import cn.jmessage.support.qiniu.android.utils.StringUtils;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.ConversationRefreshEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.OfflineMessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.vellavex.app.DataTransferUtil;
import com.vellavex.app.MyApplication;
import com.vellavex.app.MyGson;
import com.vellavex.app.activity.chat.ChatActivity;
import com.vellavex.app.http.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GlobalEventListener {
    private Context appContext;

    public GlobalEventListener(Context context) {
        appContext = context;
        // Events are delivered only after this registration, so nothing is received before
        // construction.
        JMessageClient.registerEventReceiver(this);
    }

    /**********
     *消息事件
     **********/
    public void onEvent(MessageEvent event) {
        try {
            Message msg = event.getMessage();
            System.out.println(String.format(Locale.SIMPLIFIED_CHINESE, "收到一条来自%s的在线消息。\n", msg));
            ChatActivity chatActivity = ((MyApplication) appContext).chatActivity;
            // The chat screen is updated only while one is set on the application.
            if (chatActivity != null) {
                chatActivity.modifyMessage(msg, chatActivity);
            }
            List<Map> imList = new ArrayList<>();
            String imCacheList = ((MyApplication) appContext).mCache.getAsString(Constants.CACHE_IM_LIST);
            // A missing or blank cache starts a fresh, empty list.
            if (!StringUtils.isBlank(imCacheList)) {
                imList.addAll(MyGson.fromJsonList(imCacheList));
            }
            // Serializing the content and parsing it back gives a map, so fields such as "text"
            // can be read by name.
            Map<String, Object> content = MyGson.fromJson(MyGson.toJson(msg.getContent()));
            // Content types other than text and image show this fixed label.
            String messageTxt = "未知类型消息";
            if (msg.getContentType() == ContentType.text) {
                messageTxt = content.get("text").toString();
            } else if (msg.getContentType() == ContentType.image) {
                messageTxt = "一条图片信息";
            }
            Map<String, Object> imMap = new HashMap<>();
            imMap.put("memberName", msg.getFromUser().getNickname());
            imMap.put("member", msg.getFromUser().getUserName());
            imMap.put("message", messageTxt);
            imMap.put("avater", msg.getFromUser().getAvatar());
            imMap.put("time", DataTransferUtil.getTime(msg.getCreateTime()));
            // false marks the entry unread.
            imMap.put("reading", false);
            boolean isExist = false;
            // There is no break, so every entry with the same member is replaced; an existing
            // sender keeps its place in the list.
            for (int i = 0; i < imList.size(); i++) {
                Map mMap = imList.get(i);
                if (mMap.get("member").toString().equals(imMap.get("member").toString())) {
                    imList.set(i, imMap);
                    isExist = true;
                }
            }
            // A sender not yet in the list is appended at the end.
            if (!isExist) imList.add(imMap);
            ((MyApplication) appContext).mCache.put(Constants.CACHE_IM_LIST, MyGson.toJson(imList));
            Log.e("收到消息后！", "onEvent: " + MyGson.toJson(imList)+isExist);
            // The cache has already been written by this point, so a failure here leaves the new
            // list stored.
            MyApplication.mApp.mainActivity.changeHasMsg(true);

        } catch (Exception e) {
            // Any exception, such as a missing "text" field or a null main activity, is logged and
            // dropped, and the SDK sees the event as handled.
            e.getMessage();
            Log.e("消息", "onEvent: " + e.getMessage());
        }
    }

    /**********
     *离线消息事件
     **********/
    public void onEvent(OfflineMessageEvent event) {
        Conversation conversation = event.getConversation();
        List<Message> newMessageList = event.getOfflineMessageList();
        // Only logs the message count and the conversation target; nothing is cached or shown.
        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE, "收到%d条来自%s的离线消息。\n", newMessageList.size(), conversation.getTargetId()));
    }

    /**********
     *会话事件
     **********/
    public void onEvent(ConversationRefreshEvent event) {
        Conversation conversation = event.getConversation();
        ConversationRefreshEvent.Reason reason = event.getReason();
        System.out.println(String.format(Locale.SIMPLIFIED_CHINESE, "收到ConversationRefreshEvent事件,待刷新的会话是%s.\n", conversation.getTargetId()));
        System.out.println("事件发生的原因 : " + reason);
    }

}
