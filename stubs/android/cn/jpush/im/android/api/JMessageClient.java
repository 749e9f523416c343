/* Stand-in for JMessage's JMessageClient (not served by any registry): an in-process IM service. Users,
   passwords, conversations and event receivers are static, so one JVM is one IM server. register/login check
   their users; sendMessage stores the message in both users' single conversation (newest first), calls the
   message's completion callback and hands a MessageEvent to the receivers of the target user, by reflection
   on their public onEvent(<event type>) methods. Callbacks and events run on the main thread. A receiver
   listens for the user logged in when it registers, or for the next user to log in. */
package cn.jpush.im.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.android.api.options.RegisterOptionalUserInfo;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {

    private static final String TAG = "JMessageClient";

    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, String> passwords = new HashMap<>();
    // receiver -> user name it listens for (null until somebody logs in)
    private static final Map<Object, String> receivers = new LinkedHashMap<>();
    private static UserInfo myInfo;
    private static boolean debugMode;

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context, boolean msgRoaming) {
        // The server is this process: there is nothing to connect to. A starting app has nobody logged in yet.
        myInfo = null;
    }

    public static void registerEventReceiver(Object receiver) {
        if (!receivers.containsKey(receiver)) {
            receivers.put(receiver, myInfo == null ? null : myInfo.getUserName());
        }
    }

    public static void register(String username, String password, RegisterOptionalUserInfo userInfo,
                                BasicCallback callback) {
        if (users.containsKey(username)) {
            reply(callback, 898001, "user exist");
            return;
        }
        users.put(username, new UserInfo(username, userInfo.getNickname(), userInfo.getAvatar()));
        passwords.put(username, password);
        reply(callback, 0, "Success");
    }

    public static void login(String username, String password, BasicCallback callback) {
        if (!users.containsKey(username)) {
            reply(callback, 801003, "user not exist");
            return;
        }
        if (!passwords.get(username).equals(password)) {
            reply(callback, 801004, "invalid password");
            return;
        }
        myInfo = users.get(username);
        for (Map.Entry<Object, String> entry : receivers.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue(username);
            }
        }
        reply(callback, 0, "Success");
    }

    /**
     * The logged-in user, or null.
     */
    public static UserInfo getMyInfo() {
        return myInfo;
    }

    /**
     * The logged-in user's conversation with username, or null if there is none yet.
     */
    public static Conversation getSingleConversation(String username) {
        if (myInfo == null) {
            return null;
        }
        return Conversation.find(myInfo.getUserName(), username);
    }

    public static void sendMessage(final Message message, MessageSendingOptions options) {
        final String target = message.getTargetId();
        Conversation.of(message.getFromUser(), target).add(message);
        if (!users.containsKey(target)) {
            message.setStatus(MessageStatus.send_fail);
            reply(message.getOnSendCompleteCallback(), 898002, "target user not exist");
            return;
        }
        message.setStatus(MessageStatus.send_success);
        Conversation.of(users.get(target), message.getFromUser().getUserName()).add(message);
        if (debugMode) {
            Log.d(TAG, message.getFromUser().getUserName() + " -> " + target + ": " + message.getContentType());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (message.getOnSendCompleteCallback() != null) {
                    message.getOnSendCompleteCallback().gotResult(0, "Success");
                }
                postEvent(target, new MessageEvent(message));
            }
        });
    }

    private static void reply(final BasicCallback callback, final int responseCode, final String responseMessage) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(responseCode, responseMessage);
            }
        });
    }

    /**
     * Calls onEvent(event) on every receiver that listens for username and declares one for this event type.
     */
    private static void postEvent(String username, Object event) {
        for (Map.Entry<Object, String> entry : new ArrayList<>(receivers.entrySet())) {
            if (!username.equals(entry.getValue())) {
                continue;
            }
            Object receiver = entry.getKey();
            Method onEvent;
            try {
                onEvent = receiver.getClass().getMethod("onEvent", event.getClass());
            } catch (NoSuchMethodException e) {
                continue;
            }
            try {
                onEvent.invoke(receiver, event);
            } catch (Exception e) {
                Log.e(TAG, "onEvent: " + receiver, e);
            }
        }
    }
}
