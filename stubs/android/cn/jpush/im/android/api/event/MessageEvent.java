/* Stand-in for JMessage's MessageEvent (not served by any registry): a message has arrived for the logged-in user;
   JMessageClient hands it to the receivers' onEvent(MessageEvent). */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class MessageEvent {

    private final Message message;

    public MessageEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
