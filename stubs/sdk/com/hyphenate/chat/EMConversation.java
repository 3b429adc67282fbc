// Stand-in for the chat SDK's com.hyphenate.chat.EMConversation (Hyphenate/easemob), which is not served here.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * 与一个用户的会话，消息按发送顺序排列
 */
public class EMConversation {

    private final String conversationId;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String conversationId) {
        this.conversationId = conversationId;
    }

    /** 对方的用户名 */
    public String conversationId() {
        return conversationId;
    }

    /** 会话中的所有消息（即会话自己的列表） */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** 最后一条消息，没有消息时为 null */
    public EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
