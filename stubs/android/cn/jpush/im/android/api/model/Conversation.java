/* Stand-in for JMessage's Conversation (not served by any registry): a single (one-to-one) conversation as one
   user keeps it, its messages newest first. Every user's conversations live in this process. */
package cn.jpush.im.android.api.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;

public class Conversation {

    // owner's user name + "\n" + target user name -> conversation
    private static final Map<String, Conversation> conversations = new HashMap<>();

    private final UserInfo owner;
    private final String targetId;
    private final LinkedList<Message> messages = new LinkedList<>();

    private Conversation(UserInfo owner, String targetId) {
        this.owner = owner;
        this.targetId = targetId;
    }

    /**
     * The logged-in user's conversation with the given user, made if it does not exist yet; null when nobody is
     * logged in.
     */
    public static Conversation createSingleConversation(String username) {
        UserInfo myInfo = JMessageClient.getMyInfo();
        if (myInfo == null) {
            return null;
        }
        return of(myInfo, username);
    }

    /**
     * The conversation that owner keeps with targetId, or null.
     */
    public static Conversation find(String ownerName, String targetId) {
        return conversations.get(ownerName + "\n" + targetId);
    }

    /**
     * The conversation that owner keeps with targetId, made on first use.
     */
    public static Conversation of(UserInfo owner, String targetId) {
        Conversation conversation = find(owner.getUserName(), targetId);
        if (conversation == null) {
            conversation = new Conversation(owner, targetId);
            conversations.put(owner.getUserName() + "\n" + targetId, conversation);
        }
        return conversation;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Up to limit messages, newest first, skipping the offset newest ones.
     */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> page = new ArrayList<>();
        for (int i = offset; i < messages.size() && page.size() < limit; i++) {
            page.add(messages.get(i));
        }
        return page;
    }

    public Message createSendMessage(MessageContent content) {
        return new Message(owner, targetId, content);
    }

    public Message createSendImageMessage(File imageFile) throws FileNotFoundException {
        return createSendMessage(new ImageContent(imageFile));
    }

    /**
     * Stores a sent or received message as the newest one.
     */
    public void add(Message message) {
        messages.addFirst(message);
    }
}
