// Stand-in for the chat SDK's com.hyphenate.chat.EMClient (Hyphenate/easemob), which is not served and has
// a native core. There is no account server: login and logout always succeed, on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

/**
 * 聊天客户端：记住登录的用户，消息由 EMChatManager 按该用户保存在内存中
 */
public class EMClient {

    private static final EMClient instance = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /** 登录：没有账号服务器，密码不校验，直接成功 */
    public void login(String user, String pwd, EMCallBack callback) {
        currentUser = user;
        callback.onSuccess();
    }

    /** 退出登录：之后没有登录用户，其会话保留在内存中，再次登录可见 */
    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        callback.onSuccess();
    }

    /** 当前登录的用户名，未登录时为 null */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
