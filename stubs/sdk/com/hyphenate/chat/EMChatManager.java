// Stand-in for the chat SDK's com.hyphenate.chat.EMChatManager (Hyphenate/easemob), which is not served here.
// Text messages are kept in memory for the life of the process, per signed-in user; nothing is delivered
// to the other side.
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

/**
 * 会话管理：登录用户的单聊会话，以对方用户名为键
 */
public class EMChatManager {

    private final Map<String, Map<String, EMConversation>> conversationsByUser = new HashMap<>();

    /** 会话都在内存中，没有需要从本地加载的 */
    public void loadAllConversations() {
    }

    /** 登录用户的所有会话（对方用户名 → 会话） */
    public Map<String, EMConversation> getAllConversations() {
        String me = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> conversations = conversationsByUser.get(me);
        if (conversations == null) {
            conversations = new HashMap<>();
            conversationsByUser.put(me, conversations);
        }
        return conversations;
    }

    /** 与该用户的会话，还没有消息时为 null */
    public EMConversation getConversation(String username) {
        return getAllConversations().get(username);
    }

    /** 以登录用户的身份给 to 发一条文本消息，存入会话并返回 */
    public EMMessage sendText(String to, String text) {
        EMConversation conversation = getConversation(to);
        if (conversation == null) {
            conversation = new EMConversation(to);
            getAllConversations().put(to, conversation);
        }
        EMMessage message = new EMMessage(EMClient.getInstance().getCurrentUser(), text, System.currentTimeMillis());
        conversation.getAllMessages().add(message);
        return message;
    }
}
