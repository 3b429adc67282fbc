/*
 * Covers the positions tab of the main screen and the screens it opens: the recommended and latest
 * lists, keyword search, the category chooser and position detail. CompanyTest and
 * PositionRulesTest reuse the static helpers here. frag finds a fragment by class, positionsTab
 * logs in and reaches a page nested inside PositionFragment, and name reads a position name after
 * the header offset. Several tests end by handing a list, its owner and an API id to AppTest's
 * pagedListFails.
 */
package com.ml.qingmu.personal.position;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.models.PositionModel;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.company.CompanyDetailActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionSearchActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionTypeChooserActivity;
import com.ml.qingmu.personal.ui.activity.resume.ResumeEditActivity;
import com.ml.qingmu.personal.ui.fragment.LatestPositionFragment;
import com.ml.qingmu.personal.ui.fragment.PositionFragment;
import com.ml.qingmu.personal.ui.fragment.RecommendPositionFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 职位页的各项工作：推荐、最新、搜索、按类别找职位、职位详情 */
public class PositionTest extends AppTest {

    /**
     * Returns the first fragment that is an instance of type, so a subclass also matches. When
     * none is found, the AssertionError names the class and fails the test instead of returning
     * null.
     */
    public static <T extends Fragment> T frag(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** 登录后打开主界面的职位标签，返回其中的一页 */
    static <T extends Fragment> T positionsTab(String phone, Class<T> page) {
        login(phone);
        MainActivity main = start(MainActivity.class);
        // The tab pages live in PositionFragment's child fragment manager, not the activity's, so
        // the lookup is done in two steps.
        return frag(frag(main.getSupportFragmentManager(), PositionFragment.class).getChildFragmentManager(), page);
    }

    static ListView list(View root, int id) {
        return root.findViewById(id);
    }

    /** 列表第row行（不含刷新头）的职位名 */
    static String name(ListView lv, int row) {
        // Items come back as PositionModel.DataBean. Adding the header count maps row 0 to adapter
        // position 1 when there is one header.
        return ((PositionModel.DataBean) lv.getItemAtPosition(row + lv.getHeaderViewsCount())).getName();
    }

    /** 在职位页切到“最新”标签 */
    static void showLatest(Fragment positions) {
        // The indicator's first child holds the tab views, and child 1 is the second tab,
        // "latest".
        ViewGroup tabs = (ViewGroup) ((ViewGroup) positions.getView().findViewById(R.id.indicator)).getChildAt(0);
        click(tabs.getChildAt(1));
    }

    @Test
    public void recommendAsksForResumeThenListsByIntention() throws Exception {
        RecommendPositionFragment rec = positionsTab("13200000001", RecommendPositionFragment.class);
        // With no resume intention yet, the recommend page shows its empty layout with a link to
        // fill in the resume.
        assertEquals(View.VISIBLE, rec.getView().findViewById(R.id.layout_no_position).getVisibility());
        click(rec.getView().findViewById(R.id.tv_go_fill_resume));
        assertEquals(ResumeEditActivity.class.getName(),
                shadowOf(rec.getActivity()).getNextStartedActivity().getComponent().getClassName());

        // The intention is stored through the API first, and a fresh MainActivity is started after
        // it. Its recommend page is therefore built with the intention set, and it lists three
        // matches.
        ApiImpl.getInstance().modifyResume("Java开发", null, null, null);
        settle();
        rec = frag(frag(start(MainActivity.class).getSupportFragmentManager(), PositionFragment.class)
                .getChildFragmentManager(), RecommendPositionFragment.class);
        ListView lv = list(rec.getView(), R.id.lv_position);
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(3, lv.getAdapter().getCount() - 2);
        assertEquals("Java开发实习生", name(lv, 0));
        pagedListFails(lv, rec, ApiImpl.GET_RECOMMEND_POSITION);
    }

    @Test
    public void latestListsNewestAndOpensOne() throws Exception {
        LatestPositionFragment latest = positionsTab("13200000002", LatestPositionFragment.class);
        ListView lv = list(latest.getView(), R.id.lv_position);
        assertEquals(12, lv.getAdapter().getCount() - 2);
        assertEquals("Java开发实习生", name(lv, 0));
        assertEquals("Java开发工程师", name(lv, 11));
        // Position 2 is row 1 after the header, the second newest position.
        lv.performItemClick(null, 2, 0);
        PositionDetailActivity detail = next(latest.getActivity(), PositionDetailActivity.class);
        assertEquals("Android开发工程师", text(detail, R.id.tv_position_name));
        pagedListFails(lv, latest, ApiImpl.GET_NEWEST_POSITION);
        // After an error reply with code 100003, a keyword search still makes the list visible
        // again, with the two android matches.
        latest.onAPIError(ApiImpl.GET_NEWEST_POSITION, 100003, "");
        latest.doSearch("android");
        settle();
        assertEquals(View.VISIBLE, lv.getVisibility());
        assertEquals(2, lv.getAdapter().getCount() - 2);
    }

    @Test
    public void searchByKeyword() throws Exception {
        RecommendPositionFragment rec = positionsTab("13200000003", RecommendPositionFragment.class);
        PositionFragment positions = (PositionFragment) rec.getParentFragment();
        showLatest(positions);
        View root = positions.getView();
        // The action button reveals the search field. The IME search action on that field opens
        // the results screen, titled with the keyword.
        click(root.findViewById(R.id.btn_action_one));
        TextView search = root.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("android");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PositionSearchActivity result = next(rec.getActivity(), PositionSearchActivity.class);
        assertEquals("android", text(result, R.id.tv_title));
        ListView lv = list(result.getWindow().getDecorView(), R.id.lv_position);
        assertEquals(2, lv.getAdapter().getCount() - 2);
        assertEquals("Android开发工程师", name(lv, 0));
        assertEquals("Android开发实习生", name(lv, 1));
        pagedListFails(lv, result, ApiImpl.GET_NEWEST_POSITION);
    }

    @Test
    public void chooseTypeListsItsPositions() throws Exception {
        RecommendPositionFragment rec = positionsTab("13200000004", RecommendPositionFragment.class);
        showLatest(rec.getParentFragment());
        // Clicking the view with id back opens the type chooser.
        click(rec.getParentFragment().getView().findViewById(R.id.back));
        PositionTypeChooserActivity chooser = next(rec.getActivity(), PositionTypeChooserActivity.class);
        // Major row 1 fills the sub list. Choosing sub row 0 marks it selected, and the action
        // then opens a search titled with that type, here "产品经理" with one match.
        list(chooser.getWindow().getDecorView(), R.id.lv_major).performItemClick(null, 1, 0);
        ListView sub = list(chooser.getWindow().getDecorView(), R.id.lv_sub_major);
        sub.performItemClick(null, 0, 0);
        settle();
        assertTrue(sub.getChildAt(0).findViewById(R.id.tv_sub_major).isSelected());
        click(chooser, R.id.tv_action);
        PositionSearchActivity result = next(chooser, PositionSearchActivity.class);
        assertEquals("产品经理", text(result, R.id.tv_title));
        ListView lv = list(result.getWindow().getDecorView(), R.id.lv_position);
        assertEquals(1, lv.getAdapter().getCount() - 2);
        assertEquals("产品经理", name(lv, 0));
        // A one-element array holds the activity because the lambda can only assign into a
        // variable that is effectively final.
        PositionTypeChooserActivity[] none = {null}; // 没有任何类别
        offline(() -> none[0] = start(PositionTypeChooserActivity.class));
        // With an empty type list nothing can be selected, so the action starts no screen.
        none[0].onAPISuccess(ApiImpl.GET_POSITION_TYPE, new JSONObject("{success:true,data:[]}"));
        click(none[0], R.id.tv_action);
        assertNull(shadowOf(none[0]).getNextStartedActivity());
    }

    @Test
    public void detailCollectDeliverAndCompanyHome() {
        login("13200000005");
        ApiImpl.getInstance().modifyResume("Java开发", null, null, null);
        settle();
        start(MainActivity.class); // 主界面打开时“我的”页存下简历完善度
        PositionDetailActivity detail = start(PositionDetailActivity.class, new Intent().putExtra("id", 101));
        assertEquals("3000-5000元", text(detail, R.id.tv_salary));
        // The first collect succeeds. A second is refused, and the button stays selected.
        click(detail, R.id.btn_action_one);
        assertEquals("收藏成功", toast());
        click(detail, R.id.btn_action_one);
        assertEquals("已收藏过该职位", toast());
        assertTrue(detail.findViewById(R.id.btn_action_one).isSelected());

        click(detail, R.id.tv_send_resume);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The 20% reflects a resume with only the intention filled in.
        assertEquals("您简历完善度为20%,确定发送简历吗？", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // Confirming sends the resume and dismisses the dialog.
        click(dialog.findViewById(R.id.positiveButton));
        assertEquals("投递成功", toast());
        assertFalse(dialog.isShowing());

        click(detail, R.id.tv_comany_home);
        CompanyDetailActivity company = next(detail, CompanyDetailActivity.class);
        assertEquals("青木科技有限公司", text(company, R.id.tv_title));
        offline(() -> { // 详情未到时点链接不做事
            PositionDetailActivity early = start(PositionDetailActivity.class, new Intent().putExtra("id", 101));
            click(early, R.id.tv_comany_home);
            // The talk button follows the same rule as the company link.
            click(early, R.id.tv_talk);
            assertNull(shadowOf(early).getNextStartedActivity());
        });
    }
}
