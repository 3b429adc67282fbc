// Stand-in for the chat SDK's com.hyphenate.chat.EMMessage (Hyphenate/easemob), which is not served here.
// Only text messages exist.
package com.hyphenate.chat;

/**
 * 一条文本消息
 */
public class EMMessage {

    private final String from;
    private final String text;
    private final long msgTime;

    EMMessage(String from, String text, long msgTime) {
        this.from = from;
        this.text = text;
        this.msgTime = msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getText() {
        return text;
    }

    /** 发送时间（毫秒） */
    public long getMsgTime() {
        return msgTime;
    }
}
