// Stand-in for the chat SDK's com.hyphenate.chat.EMGroupManager (Hyphenate/easemob), which is not served here.
package com.hyphenate.chat;

/**
 * 群组管理：替身不支持群组
 */
public class EMGroupManager {

    /** 没有群组可加载 */
    public void loadAllGroups() {
    }
}
