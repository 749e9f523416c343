/* Stand-in for JMessage's OfflineMessageEvent (not served by any registry): messages of one conversation that
   arrived while the user was offline. The in-process service delivers every message at once, so it never posts
   one; the type is here for the receivers that declare onEvent(OfflineMessageEvent). */
package cn.jpush.im.android.api.event;

import java.util.List;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class OfflineMessageEvent {

    private final Conversation conversation;
    private final List<Message> offlineMessageList;

    public OfflineMessageEvent(Conversation conversation, List<Message> offlineMessageList) {
        this.conversation = conversation;
        this.offlineMessageList = offlineMessageList;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public List<Message> getOfflineMessageList() {
        return offlineMessageList;
    }
}
