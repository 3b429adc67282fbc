/*
 * One-to-one text chat screen. initView reads the peer id and name from the intent and attaches
 * the adapter. initData may save the peer as a contact, resolves the local display name, and then
 * calls loadMessages to fill the list from the chat client's conversation for that id. Sending a
 * message clears the input and reloads the whole conversation. The adapter places each message
 * left or right by comparing its sender with the current chat user.
 */
package com.ml.qingmu.personal.ui.activity.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.ml.qingmu.personal.MyApplication;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.models.ChatUserModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.MyBaseAdapter;
import com.ml.qingmu.personal.utils.TimeRender;

import java.util.ArrayList;

/**
 * 聊天界面：与一个用户（招聘者）的单聊。
 * extras：isFirst（1 表示从职位详情发起，保存对方为联系人）、userId、name、head
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private ListView lvMessage;
    private EditText etContent;
    private MessageAdapter messageAdapter;

    /**
     * The peer's chat id doubles as the conversation id that loadMessages looks up.
     */
    private String userId;
    private String name;
    /**
     * Resolved once in initData and read by the adapter for every message the local user sent.
     */
    private String myName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        initView();
        initData();
    }

    private void initView() {
        userId = getIntent().getStringExtra(EaseConstant.EXTRA_USER_ID);
        name = getIntent().getStringExtra("name");

        showBackView();
        showTitleView(name);
        //会话设置
        showRightViewOne(R.mipmap.setting2x, this);

        lvMessage = (ListView) findViewById(R.id.lv_message);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btn_send).setOnClickListener(this);
        messageAdapter = new MessageAdapter(this);
        lvMessage.setAdapter(messageAdapter);
    }

    private void initData() {
        // 从职位详情第一次发起聊天时，把对方保存为联系人，会话列表据此显示其昵称和头像
        if (getIntent().getIntExtra("isFirst", 0) == 1) {
            ChatUserModel chatUserModel = new ChatUserModel();
            chatUserModel.setUserId(userId);
            chatUserModel.setNickName(name);
            chatUserModel.setAvatar(getIntent().getStringExtra("head"));
            ((MyApplication) getApplication()).updateContactList(chatUserModel);
        }
        // 自己的消息显示自己的昵称：用户中心设置的资料，否则数据库中保存的，否则"我"
        ChatUserModel me = ((MyApplication) getApplication()).getMyUser();
        String currentUser = EMClient.getInstance().getCurrentUser();
        // The local database is checked only when the application holds no user and the chat
        // client reports a current user.
        if (me == null && currentUser != null) {
            me = DBDao.getInstance().queryInfo(currentUser);
        }
        // A missing profile or an empty nickname falls back to the text_me string.
        myName = me != null && !TextUtils.isEmpty(me.getNickName()) ? me.getNickName() : getString(R.string.text_me);
        loadMessages();
    }

    /** 显示会话中的所有消息 */
    private void loadMessages() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userId);
        // A null conversation shows an empty list. Otherwise the message list goes straight to
        // setItems, which keeps that list without copying it.
        messageAdapter.setItems(conversation == null ? new ArrayList<EMMessage>() : conversation.getAllMessages());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_action_one:
                startActivity(new Intent(this, SessionSettingsActivity.class));
                break;
            case R.id.btn_send:
                String text = etContent.getText().toString().trim();
                // Blank or whitespace-only input sends nothing and leaves the field as it is.
                if (!TextUtils.isEmpty(text)) {
                    EMClient.getInstance().chatManager().sendText(userId, text);
                    etContent.setText("");
                    // Reloading after the send rebuilds the list from the conversation so the new
                    // message appears.
                    loadMessages();
                }
                break;
        }
    }

    /** 消息列表：自己的消息靠右，显示发送者昵称和时间 */
    class MessageAdapter extends MyBaseAdapter<EMMessage> {

        MessageAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_chat_message, parent, false);
            }
            EMMessage message = getItem(position);
            // TextUtils.equals treats two nulls as equal, so a message with no sender also counts
            // as mine when there is no current user.
            boolean isMine = TextUtils.equals(message.getFrom(), EMClient.getInstance().getCurrentUser());
            ((LinearLayout) convertView).setGravity(isMine ? Gravity.RIGHT : Gravity.LEFT);
            ((TextView) convertView.findViewById(R.id.tv_name)).setText((isMine ? myName : name)
                    + "  " + TimeRender.getDate("MM-dd HH:mm", message.getMsgTime()));
            ((TextView) convertView.findViewById(R.id.tv_content)).setText(message.getText());
            return convertView;
        }
    }
}
