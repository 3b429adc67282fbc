/*
 * Read-only login result holding the user id and the hasPassword flag, read through an accessor of
 * the same name.
 */
package com.ml.qingmu.personal.models;

/**
 * 登录返回的用户
 */
public class UserModel {

    private int id;
    /** 是否已设置密码，false 表示首次登录（需设置密码） */
    private boolean hasPassword;

    public int getId() {
        return id;
    }

    public boolean hasPassword() {
        return hasPassword;
    }
}
