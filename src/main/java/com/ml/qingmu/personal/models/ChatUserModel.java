/*
 * Mutable holder for one chat contact's id, avatar and nickname; MyApplication stores instances
 * through DBDao and keeps one of them as the current user.
 */
package com.ml.qingmu.personal.models;

/**
 * 聊天用户（本地数据库一行）
 */
public class ChatUserModel {

    private String userId;
    private String avatar;
    private String nickName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
