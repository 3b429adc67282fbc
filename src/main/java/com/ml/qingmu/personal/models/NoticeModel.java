/*
 * Mutable holder for one notice row: message id, time, title and description. The time is kept as
 * text, unlike the millisecond longs used by the other models.
 */
package com.ml.qingmu.personal.models;

/**
 * 通知消息（本地数据库一行）
 */
public class NoticeModel {

    private String msgId;
    private String time;
    private String title;
    private String desc;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
