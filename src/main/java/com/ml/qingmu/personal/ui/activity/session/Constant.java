/*
 * Holds the string keys used by the session screens: list item identifiers, account conflict and
 * removal states, group and contact change actions and a message attribute. It inherits EaseUI's
 * constants so both sets are reachable through one class.
 */
package com.ml.qingmu.personal.ui.activity.session;

import com.hyphenate.easeui.EaseConstant;

/**
 * 常量类
 */
public class Constant extends EaseConstant {
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    //账号在别的设备登录
	public static final String ACCOUNT_CONFLICT = "conflict";
    //账号被移除
	public static final String ACCOUNT_REMOVED = "account_removed";
	//群组改变
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    //联系人改变
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
}
