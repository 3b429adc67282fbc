/*
 * Checks the paging rules of the latest-positions list by feeding fake replies straight into
 * onAPISuccess. It also checks the two delivery branches of the position detail screen, which
 * depend on the stored resume completion. page builds those replies. In the first test the order
 * of calls matters, because each reply changes the page count the footer checks against.
 */
package com.ml.qingmu.personal.position;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.activity.resume.ResumeEditActivity;
import com.ml.qingmu.personal.ui.fragment.LatestPositionFragment;
import com.ml.qingmu.personal.utils.SharedPrefUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.ml.qingmu.personal.position.PositionTest.name;
import static com.ml.qingmu.personal.position.PositionTest.positionsTab;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 列表的分页与刷新（XListView 的头和脚），投递的两条分支 */
public class PositionRulesTest extends AppTest {

    /** 服务端回来的一页：一个职位，共 2 页 */
    static JSONObject page(String position) throws Exception {
        // totalPages 2 means one more page exists after this reply, so the next footer click sends
        // a request instead of reporting the end.
        return new JSONObject("{success:true,code:0,totalPages:2,data:[{id:101,name:'" + position + "'}]}");
    }

    @Test
    public void loadMoreAppendsUntilLastPageAndRefreshReplaces() throws Exception {
        LatestPositionFragment latest = positionsTab("13200000031", LatestPositionFragment.class);
        ListView lv = latest.getView().findViewById(R.id.lv_position);
        TextView footer = lv.findViewById(R.id.xlistview_footer_text);
        TextView header = lv.findViewById(R.id.xlistview_header_text);
        // 只有 1 页：加载更多不发请求，脚在 1 秒后复原
        click(footer);
        // The initial server list fits in one page, so load-more only toasts. The footer keeps its
        // loading text until one second of main-looper time has passed.
        assertEquals("没有更多信息了", toast());
        assertEquals("正在加载…", footer.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("查看更多", footer.getText().toString());
        assertEquals(12, lv.getAdapter().getCount() - 2);

        // A reply delivered while on page 1 replaces the twelve rows with the single item A.
        latest.onAPISuccess(ApiImpl.GET_NEWEST_POSITION, page("A"));
        assertEquals(1, lv.getAdapter().getCount() - 2);
        click(footer); // 第 2 页是空的：保留已有的
        assertEquals("暂无数据", toast());
        assertEquals(1, lv.getAdapter().getCount() - 2);
        // Delivered after the page-2 request, B is appended after A, giving two rows. Page 2 of 2
        // means the next click reports the end.
        latest.onAPISuccess(ApiImpl.GET_NEWEST_POSITION, page("B"));
        assertEquals("B", name(lv, 1));
        click(footer);
        assertEquals("没有更多信息了", toast());
        assertEquals(2, lv.getAdapter().getCount() - 2);

        // A pull of 60 leaves the header collapsed at height 0 and does not reload. A pull of 300
        // refreshes the list back to the server's twelve rows and resets the header text.
        pull(lv, 60); // 拉得不够：不刷新
        assertEquals(2, lv.getAdapter().getCount() - 2);
        assertEquals(0, ((View) header.getParent()).getHeight());
        pull(lv, 300);
        assertEquals(12, lv.getAdapter().getCount() - 2);
        assertEquals("下拉刷新", header.getText().toString());
    }

    @Test
    public void deliverAsksBelowFullResumeAndGoesStraightAtFull() {
        login("13200000032");
        PositionDetailActivity detail = start(PositionDetailActivity.class, new Intent().putExtra("id", 102));
        // 完善度由“我的”页存下
        SharedPrefUtils.setInt(detail, "resume_completion", 99);
        click(detail, R.id.tv_send_resume);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton));
        assertEquals(ResumeEditActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // At exactly 100 the resume is sent without a dialog, and a second send for the same
        // position is refused.
        SharedPrefUtils.setInt(detail, "resume_completion", 100);
        click(detail, R.id.tv_send_resume);
        assertEquals("投递成功", toast());
        click(detail, R.id.tv_send_resume);
        assertEquals("已投递过该职位", toast());

        ListView lv = positionsTab("13200000032", LatestPositionFragment.class).getView().findViewById(R.id.lv_position);
        for (int row = 0; row < 3; row++) {
            // The +1 skips the refresh header. Of the first three rows, only row 1 shows the
            // status mark.
            View v = lv.getAdapter().getView(row + 1, null, lv);
            assertEquals(row == 1 ? View.VISIBLE : View.GONE, v.findViewById(R.id.tv_status).getVisibility());
        }
    }
}
