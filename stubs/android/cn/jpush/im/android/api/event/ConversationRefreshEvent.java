/* Stand-in for JMessage's ConversationRefreshEvent (not served by any registry): a conversation was refreshed
   from the server. The in-process service has nothing to roam, so it never posts one; the type is here for the
   receivers that declare onEvent(ConversationRefreshEvent). */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

public class ConversationRefreshEvent {

    public enum Reason {
        MSG_ROAMING_COMPLETE
    }

    private final Conversation conversation;
    private final Reason reason;

    public ConversationRefreshEvent(Conversation conversation, Reason reason) {
        this.conversation = conversation;
        this.reason = reason;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Reason getReason() {
        return reason;
    }
}
