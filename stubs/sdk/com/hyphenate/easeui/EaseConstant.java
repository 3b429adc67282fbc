// Stand-in for the chat UI kit's com.hyphenate.easeui.EaseConstant (Hyphenate/easemob), which is not served here.
package com.hyphenate.easeui;

/**
 * 聊天常量
 */
public class EaseConstant {
    /** 聊天对象的用户名（intent extra 的键） */
    public static final String EXTRA_USER_ID = "userId";
}
