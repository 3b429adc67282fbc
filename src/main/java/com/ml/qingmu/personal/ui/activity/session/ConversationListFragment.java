/*
 * Message-tab conversation list. onCreateView inflates the list and wires it. onResume calls
 * initData on every return, so coming back from a chat shows fresh last messages. Each row and
 * each click resolves the peer through getContact, which reads the local contact table and
 * otherwise builds a model from the bare id. The click passes that id, nickname and avatar to
 * ChatActivity under the extra names ChatActivity reads.
 */
package com.ml.qingmu.personal.ui.activity.session;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.EaseConstant;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.models.ChatUserModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.adapter.MyBaseAdapter;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.TimeRender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 会话列表（消息页的"联系人"）：登录用户的会话，最新的在前，点击进入聊天
 */
public class ConversationListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView lvConversation;
    private ConversationAdapter conversationAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_conversation_list, container, false);
        initView();
        return view;
    }

    private void initView() {
        lvConversation = (ListView) view.findViewById(R.id.lv_conversation);
        conversationAdapter = new ConversationAdapter(getActivity());
        lvConversation.setAdapter(conversationAdapter);
        lvConversation.setOnItemClickListener(this);
    }

    /** 每次回到页面（如从聊天界面返回）都重新加载 */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        // The map values are copied into a new list, so sorting never reorders anything the chat
        // client holds.
        List<EMConversation> conversations = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        // 按最后一条消息的时间倒序
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation c1, EMConversation c2) {
                // Comparing c2 to c1 puts the newest last message first. Long.compare avoids the
                // overflow a subtraction of times could cause. The comparator assumes every
                // conversation has a last message.
                return Long.compare(c2.getLastMessage().getMsgTime(), c1.getLastMessage().getMsgTime());
            }
        });
        // setItems keeps this list, so the adapter now shows the freshly sorted copy.
        conversationAdapter.setItems(conversations);
    }

    /** 联系人资料，未保存过时只有用户名 */
    private ChatUserModel getContact(String userId) {
        // When no row exists for the id, the returned model uses the id as the nickname and has an
        // empty avatar, so rows and the chat title still show something.
        ChatUserModel chatUserModel = DBDao.getInstance().queryInfo(userId);
        if (chatUserModel == null) {
            chatUserModel = new ChatUserModel();
            chatUserModel.setUserId(userId);
            chatUserModel.setNickName(userId);
            chatUserModel.setAvatar("");
        }
        return chatUserModel;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getContact runs both on every click and on every row bind, and each call queries the
        // database.
        ChatUserModel contact = getContact(conversationAdapter.getItem(position).conversationId());
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        // No isFirst extra is put here, so ChatActivity does not save this contact again.
        intent.putExtra(EaseConstant.EXTRA_USER_ID, contact.getUserId());
        intent.putExtra("name", contact.getNickName());
        intent.putExtra("head", contact.getAvatar());
        startActivity(intent);
    }

    /** 一行：对方头像、昵称、最后一条消息及其时间 */
    class ConversationAdapter extends MyBaseAdapter<EMConversation> {

        ConversationAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_conversation, parent, false);
            }
            EMConversation conversation = getItem(position);
            // The conversation id is the peer's user id, which is why it can be looked up as a
            // contact.
            ChatUserModel contact = getContact(conversation.conversationId());
            // The stored avatar value is appended as the md5 query of the attachment path.
            ImageUtils.setHeadImage(context, "/attachment?md5=" + contact.getAvatar(), (ImageView) convertView.findViewById(R.id.iv_head));
            ((TextView) convertView.findViewById(R.id.tv_name)).setText(contact.getNickName());
            ((TextView) convertView.findViewById(R.id.tv_message)).setText(conversation.getLastMessage().getText());
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(TimeRender.getDate("MM-dd HH:mm", conversation.getLastMessage().getMsgTime()));
            return convertView;
        }
    }
}
