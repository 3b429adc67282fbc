/*
 * Exercises the message tab and the screens around it through the UI: chatting with a recruiter
 * from a job page and reopening that chat from the conversation list, delivery feedback and its
 * record page, stored notices, and screens reached only by starting them directly. Small helpers
 * find a fragment by class, open the message tab, build list rows from the adapter and click them,
 * so assertions read the views a user would see.
 */
package com.ml.qingmu.personal.message;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.models.NoticeModel;
import com.ml.qingmu.personal.models.ResumeFeedbackModel;
import com.ml.qingmu.personal.ui.activity.LoginActivity;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.activity.resume.ProjectDescActivity;
import com.ml.qingmu.personal.ui.activity.session.ChatActivity;
import com.ml.qingmu.personal.ui.activity.session.NoticeActivity;
import com.ml.qingmu.personal.ui.activity.session.NoticeDetailActivity;
import com.ml.qingmu.personal.ui.activity.session.PostRecordActivity;
import com.ml.qingmu.personal.ui.activity.session.SessionSettingsActivity;
import com.ml.qingmu.personal.ui.activity.user.WorksActivity;
import com.ml.qingmu.personal.ui.activity.user.WorksDetailActivity;
import com.ml.qingmu.personal.ui.adapter.FeedbackAdapter;
import com.ml.qingmu.personal.ui.fragment.MessageFragment;
import com.ml.qingmu.personal.ui.fragment.ResumeFeedbackFragment;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 消息页：与招聘者聊天、会话列表、投递反馈、通知，以及没有入口的界面 */
public class MessageTest extends AppTest {

    /**
     * Returns the first fragment of the wanted class; if none matches it throws an AssertionError
     * naming the class so the test fails with a clear message.
     */
    private static <T> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** 点开消息标签（MainActivity 的第三个标签） */
    private static MessageFragment messageTab(MainActivity main) {
        click(main, R.id.tv_tab_msg);
        return find(main.getSupportFragmentManager().getFragments(), MessageFragment.class);
    }

    /** 列表第 i 行（含表头）的视图 */
    private static View row(ListView list, int i) {
        // Builds a fresh row from the adapter with no recycled view; the position counts header
        // rows, so callers add getHeaderViewsCount to reach the first data row.
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int i) {
        // Position and id are both passed as i, and settle lets any request started by the click
        // finish before the caller looks for the next screen.
        list.performItemClick(row(list, i), i, i);
        settle();
    }

    @Test
    public void talkToRecruiterThenReopenFromContacts() {
        String phone = "13300000001";
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_get_code);
        type(login, R.id.et_code, server.lastCode(phone));
        click(login, R.id.tv_login);

        // The chat opened from job 101 is titled with that job's recruiter, as the next assertion
        // shows.
        PositionDetailActivity detail = start(PositionDetailActivity.class, new Intent().putExtra("id", 101));
        click(detail, R.id.tv_talk);
        ChatActivity chat = next(detail, ChatActivity.class);
        assertEquals("王经理", text(chat, R.id.tv_title));
        type(chat, R.id.et_content, "您好");
        click(chat, R.id.btn_send);
        type(chat, R.id.et_content, "请问还招人吗");
        click(chat, R.id.btn_send);
        ListView messages = chat.findViewById(R.id.lv_message);
        // Both sent messages appear in order, and the first row's name starts with the user's own
        // label.
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("您好", text(row(messages, 0), R.id.tv_content));
        assertTrue(text(row(messages, 0), R.id.tv_name).startsWith("我 "));
        assertEquals("请问还招人吗", text(row(messages, 1), R.id.tv_content));
        click(chat, R.id.btn_action_one);
        // The settings screen opened from the chat shows the delete-session option.
        assertTrue(next(chat, SessionSettingsActivity.class).findViewById(R.id.tv_delete_session).isShown());

        MainActivity main = start(MainActivity.class);
        View tab = messageTab(main).getView();
        ((ViewPager) tab.findViewById(R.id.position_pager)).setCurrentItem(1);
        ListView contacts = tab.findViewById(R.id.lv_conversation);
        // Exactly one conversation exists, and it shows the last message sent.
        assertEquals(1, contacts.getAdapter().getCount());
        assertEquals("王经理", text(row(contacts, 0), R.id.tv_name));
        assertEquals("请问还招人吗", text(row(contacts, 0), R.id.tv_message));
        tap(contacts, 0);
        ChatActivity again = next(main, ChatActivity.class);
        assertEquals("王经理", text(again, R.id.tv_title));
        // Reopening the chat from the list loads both earlier messages.
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_message)).getAdapter().getCount());
    }

    @Test
    public void deliveryFeedbackAndItsRecord() {
        login("13300000002");
        // Delivering job 102 directly creates a feedback entry before the tab is opened.
        ApiImpl.getInstance().deliverPosition("102", null);
        settle();
        MainActivity main = start(MainActivity.class);
        ListView feedback = messageTab(main).getView().findViewById(R.id.lv_position);
        View first = row(feedback, feedback.getHeaderViewsCount());
        assertEquals("Android开发工程师", text(first, R.id.tv_position_name));
        // The row shows the delivery status in its tv_salary view.
        assertEquals("未处理", text(first, R.id.tv_salary));
        tap(feedback, feedback.getHeaderViewsCount());
        PostRecordActivity record = next(main, PostRecordActivity.class);
        assertEquals("Android开发工程师", text(record, R.id.tv_position_name));
        assertEquals("6000-9000元", text(record, R.id.tv_salary));
        assertEquals("未处理", text(record, R.id.tv_state));
        // With no message in the feedback, the record page shows the placeholder tip.
        assertEquals("暂无内容", text(record, R.id.tv_tip));
    }

    @Test
    public void feedbackListEmptyThenRefreshedAndLastPage() throws Exception {
        login("13300000004");
        MainActivity main = start(MainActivity.class);
        MessageFragment tab = messageTab(main);
        // A user with no deliveries gets the empty-list toast when the tab first loads.
        assertEquals("暂无数据", toast());
        ApiImpl.getInstance().deliverPosition("103", null);
        settle();
        ResumeFeedbackFragment feedback = find(tab.getChildFragmentManager().getFragments(), ResumeFeedbackFragment.class);
        // The refresh reloads the list so the delivery made after the tab opened appears.
        feedback.onRefresh();
        settle();
        ListView list = tab.getView().findViewById(R.id.lv_position);
        assertEquals("前端开发实习生", text(row(list, list.getHeaderViewsCount()), R.id.tv_position_name));
        // With only one page of feedback, loading more reports that there is nothing further.
        feedback.onLoadMore();
        assertEquals("没有更多信息了", toast());
        pagedListFails(list, feedback, ApiImpl.GET_RESUME_FEEDBACK);
    }

    @Test
    public void feedbackStatusTexts() throws Exception {
        // Status values 0 to 5 each map to a text, and 6 is out of range and must give an empty
        // string on both the record page and the list adapter.
        String[] texts = {"未处理", "不合适", "存档待定", "面试通知", "面试不通过", "面试通过", ""};
        PostRecordActivity record = start(PostRecordActivity.class);
        FeedbackAdapter adapter = new FeedbackAdapter(record);
        for (int status = 0; status < texts.length; status++) {
            // The JSON uses unquoted keys and single quotes, which org.json's parser accepts.
            JSONObject data = new JSONObject("{status:" + status + ",message:'约面试',job:{}}");
            // The reply is fed straight into the activity's callback, wrapped under data as a
            // server reply would be, so no network is involved.
            record.onAPISuccess(null, new JSONObject().put("data", data));
            assertEquals(texts[status], text(record, R.id.tv_state));
            // Gson builds the model from the same JSON, so the adapter sees the same status as the
            // record page.
            adapter.setItems(Collections.singletonList(new Gson().fromJson(data.toString(), ResumeFeedbackModel.DataBean.class)));
            assertEquals(texts[status], text(adapter.getView(0, null, null), R.id.tv_salary));
        }
        // The tip shows the message from the last reply fed in.
        assertEquals("约面试", text(record, R.id.tv_tip));
        settle();
    }

    @Test
    public void storedNoticeAndItsDetail() {
        login("13300000003");
        NoticeModel notice = new NoticeModel();
        notice.setMsgId("2");
        notice.setTitle("招聘会");
        notice.setTime("2024-03-01");
        notice.setDesc("下月举行");
        // The notice is inserted into the local database, and the list shows its stored
        // description.
        DBDao.getInstance().insertNofity(notice);
        MainActivity main = start(MainActivity.class);
        click(messageTab(main).getView().findViewById(R.id.btn_action_one));
        NoticeActivity notices = next(main, NoticeActivity.class);
        ListView list = notices.findViewById(R.id.lv_notice);
        int first = list.getHeaderViewsCount();
        assertEquals("下月举行", text(row(list, first), R.id.tv_notice_desc));
        tap(list, first);
        NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
        // The detail title differs from the stored title, so the detail page loads its content by
        // message id rather than reusing the stored notice.
        assertEquals("春季校园招聘会通知", text(detail, R.id.tv_notice_title));
        assertTrue(text(detail, R.id.tv_notice_content).startsWith("春季校园招聘会将于下月举行"));
    }

    @Test
    public void screensWithoutEntryShowTheirLayouts() {
        // These screens have no path from other screens, so each is started directly.
        assertTrue(start(WorksActivity.class).findViewById(R.id.wheel).isShown());
        assertShows(start(WorksDetailActivity.class), "作品详情");
        assertShows(start(ProjectDescActivity.class), "项目描述");
    }

    private static void assertShows(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Passes only when exactly one view holds the text and that view is shown; the text itself
        // is the failure message.
        assertTrue(text, found.size() == 1 && found.get(0).isShown());
    }
}
