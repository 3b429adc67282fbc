/*
 * Drives the points screens through Robolectric for a logged-in account: the balance, the daily
 * sign-in, claiming a newbie task reward, the points record list and the description page. It also
 * checks the newbie task adapter on its own with a capturing Handler. Each test that logs in uses
 * its own phone number, so balances and sign-in days start fresh. The tests rely on AppTest's
 * login, settle, start, click, next, text and toast helpers.
 */
package com.ml.qingmu.personal.user;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.models.TaskModel;
import com.ml.qingmu.personal.ui.activity.integral.IntegralActivity;
import com.ml.qingmu.personal.ui.activity.integral.IntegralDescActivity;
import com.ml.qingmu.personal.ui.activity.integral.IntegralRecordActivity;
import com.ml.qingmu.personal.ui.activity.integral.NewbieTaskActivity;
import com.ml.qingmu.personal.ui.adapter.NewbieTaskAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** 我的积分：余额、签到、新手任务领奖、积分记录、积分说明 */
public class IntegralTest extends AppTest {

    @Test
    public void points() {
        login("13500000001");
        ApiImpl.getInstance().bindStudent("1", null); // 绑定学校任务的奖励可领取
        settle();
        // setup() runs create, start and resume. The controller is kept so the same activity can
        // later be paused and resumed to reload the balance.
        ActivityController<IntegralActivity> c = Robolectric.buildActivity(IntegralActivity.class).setup();
        settle();
        IntegralActivity a = c.get();
        // A new account starts at 0, and one sign-in adds 5 points.
        assertEquals("0", text(a, R.id.tv_integral));
        click(a, R.id.tv_sign);
        assertEquals("5", text(a, R.id.tv_integral));

        click(a, R.id.layout_newbie_task);
        NewbieTaskActivity t = next(a, NewbieTaskActivity.class);
        ListView lv = t.findViewById(R.id.lv_task);
        // Position 1 of the task list is the bind-school task. Passing a null convertView makes
        // the adapter build a new row.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("绑定学校", ((TextView) row.findViewById(R.id.tv_task_name)).getText().toString());
        click(row.findViewById(R.id.tv_state));
        assertEquals("您已获得相应积分", toast());
        // The row is built again because the earlier view was bound before the claim. After the
        // claim the same position reads as completed.
        row = lv.getAdapter().getView(1, null, lv);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.tv_state)).getText().toString());
        // The balance is checked only after this pause and resume cycle. 5 from the sign-in plus
        // 20 for binding gives 25.
        c.pause().resume();
        settle();
        assertEquals("25", text(a, R.id.tv_integral));

        click(a, R.id.layout_integral);
        IntegralRecordActivity r = next(a, IntegralRecordActivity.class);
        ListView records = r.findViewById(R.id.lv_integral_record);
        // The record list carries a header, so getAdapter returns a HeaderViewListAdapter.
        // Unwrapping it makes the count and positions cover only the two records, sign-in and
        // binding.
        ListAdapter ad = ((HeaderViewListAdapter) records.getAdapter()).getWrappedAdapter();
        assertEquals(2, ad.getCount());
        row = ad.getView(1, null, records);
        assertEquals("绑定学校", ((TextView) row.findViewById(R.id.tv_reason)).getText().toString());
        // The 20 here matches the jump from 5 to 25 on the points screen.
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_integral)).getText().toString());

        click(a, R.id.btn_action_one);
        next(a, IntegralDescActivity.class);
    }

    /** 每天只能签到一次：签到后按钮不可再点，重新打开再签被拒绝，积分不变 */
    @Test
    public void signInOncePerDay() {
        login("13500000002");
        IntegralActivity a = start(IntegralActivity.class);
        click(a, R.id.tv_sign);
        assertEquals("签到成功", toast());
        assertFalse(a.findViewById(R.id.tv_sign).isEnabled());
        assertEquals("已签到", text(a, R.id.tv_sign));
        a = start(IntegralActivity.class);
        click(a, R.id.tv_sign);
        assertEquals("今天已签到", toast());
        assertEquals("5", text(a, R.id.tv_integral));
    }

    /** 任务状态 0 未完成、1 可领取（点击把任务 id 交给页面）、2 已领取 */
    @Test
    public void taskStates() {
        // Collects what the adapter posts. Message.obtain copies each message because Android
        // recycles the original after handleMessage returns, which would clear what and arg1.
        List<Message> sent = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                sent.add(Message.obtain(msg));
            }
        };
        NewbieTaskAdapter adapter = new NewbieTaskAdapter(RuntimeEnvironment.getApplication(), handler);
        // Gson parses leniently here, so the unquoted keys are accepted. The TypeToken keeps
        // TaskModel as the element type.
        adapter.setItems(new Gson().<List<TaskModel>>fromJson(
                "[{id:7,complete:0},{id:8,complete:1},{id:9,complete:2}]", new TypeToken<List<TaskModel>>() {
                }.getType()));
        // Expected labels for complete values 0, 1 and 2, in row order.
        String[] texts = {"未完成", "领取", "已完成"};
        for (int i = 0; i < 3; i++) {
            TextView state = adapter.getView(i, null, null).findViewById(R.id.tv_state);
            assertEquals(texts[i], state.getText().toString());
            // Only the claimable state (index 1) leaves the button enabled, and only that button
            // is clicked.
            assertEquals(i == 1, state.isEnabled());
            if (i == 1) {
                click(state);
            }
        }
        // Exactly one message arrived, with what 0 and arg1 8, the id given to the claimable item.
        assertEquals(1, sent.size());
        assertEquals(0, sent.get(0).what);
        assertEquals(8, sent.get(0).arg1);
    }
}
