/*
 * Walks the resume screens: the user centre summary, editing internships, projects, skills,
 * intention and self-introduction, the read-only preview, works, and the form checks. child, edit
 * and pick model the user's round trips. A form starts a child screen, the test fills it in, and
 * the child's result is handed back to the form with receiveResult before the form is checked.
 * Date picks use zero-based months, so pick(..., 2020, 2, 5) shows as 2020.03.
 */
package com.ml.qingmu.personal.resume;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.account.AccountRulesTest;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.models.InternshipsBean;
import com.ml.qingmu.personal.models.ProjectsBean;
import com.ml.qingmu.personal.position.PositionTest;
import com.ml.qingmu.personal.ui.activity.EditInfoActivity;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionTypeChooserActivity;
import com.ml.qingmu.personal.ui.activity.resume.*;
import com.ml.qingmu.personal.ui.fragment.UserCenterFragment;
import com.ml.qingmu.personal.user.QingmuValueTest;
import com.ml.qingmu.personal.utils.TimeRender;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * 用户中心、编辑与预览简历、作品及简历表单的检查和日期规则
 */
public class ResumeTest extends AppTest {

    /** 打开 from 启动的 type 界面，做完 act 后把它的结果交回 from */
    private static <T extends Activity> void child(Activity from, Class<T> type, Consumer<T> act) {
        // peekNextStartedActivity leaves the intent in the queue for next to take. receiveResult
        // needs this same request to route the result back to from.
        Intent request = shadowOf(from).peekNextStartedActivity();
        T c = next(from, type);
        act.accept(c);
        // The child's result code and data are passed back as if it had finished. settle then runs
        // before the caller checks the form.
        shadowOf(from).receiveResult(request, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
        settle();
    }

    /** 点表单的一栏，在编辑界面输入并确定 */
    private static void edit(Activity form, int id, String text) {
        click(form, id);
        child(form, EditInfoActivity.class, e -> {
            // Types into the edit screen's field and confirms with the action button. The form
            // shows the text once child hands the result back.
            type(e, R.id.et_info, text);
            click(e, R.id.tv_action);
        });
    }

    /** 点日期栏，在对话框里选日期（y 为 0：对话框默认的今天）并确定 */
    private static void pick(Activity form, int id, int y, int m, int d) {
        click(form, id);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // A y of 0 keeps the dialog's default date, today, which the forms show as "至今" when it is
        // the end date. Month m is zero-based as in DatePicker, so m = 2 is March.
        if (y > 0) {
            dialog.updateDate(y, m, d);
        }
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static String row(Activity a, int list, int pos, int id) {
        ListView lv = a.findViewById(list);
        // Unlike CompanyTest's rowText, no header offset is added. These resume lists are read
        // from adapter position 0.
        return ((TextView) lv.getAdapter().getView(pos, null, lv).findViewById(id)).getText().toString();
    }

    /** “我的”页显示姓名、简历完善度、积分 */
    @Test
    public void userCentre() {
        login("13400000006");
        ApiImpl.getInstance().modifyUserInfo(null, null, "李同学", null, null, null, null, null, null);
        ApiImpl.getInstance().modifyResume("Java开发", null, null, null);
        ApiImpl.getInstance().doTask("1", null);
        settle();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        assertEquals("李同学", text(main, R.id.tv_user_name));
        // With only the intention set, completion reads 20, and one doTask("1") gives 5 points.
        assertEquals("20", text(main, R.id.tv_percent));
        assertEquals("5", text(main, R.id.tv_integral));
        // A second MainActivity is built only to capture its UserCenterFragment. After destroy,
        // the summary reply is delivered to the detached fragment, and the test passes as long as
        // that does not throw.
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        UserCenterFragment me = PositionTest.frag(left.get().getSupportFragmentManager(), UserCenterFragment.class);
        left.destroy(); // 离开后摘要才到
        AccountRulesTest.Replies summary = new AccountRulesTest.Replies();
        // The Replies object keeps the server's answer in its json field, which is then passed on
        // by hand.
        ApiImpl.getInstance().getUserSummary(summary);
        settle();
        me.onAPISuccess(ApiImpl.GET_USER_SUMMARY, summary.json);
    }

    /** 实习经历增、改、删（删完显示“暂无”），项目保存后关闭表单并列入简历 */
    @Test
    public void experiences() {
        login("13400000001");
        ResumeEditActivity a = start(ResumeEditActivity.class);
        // The tag is added on the edit screen but not committed. flow_layout still holds it after
        // the internship save below.
        edit(a, R.id.btn_add_skill, "Java"); // 未提交的标签在经历保存后仍在
        click(a, R.id.btn_add_internship);
        child(a, AddInternshipExpActivity.class, f -> {
            edit(f, R.id.layout_position_name, "开发实习生");
            edit(f, R.id.layout_company_name, "青木");
            // Months 2 and 5 are March and June, so the row shows 2020.03-2020.06; days are not
            // displayed.
            pick(f, R.id.tv_start, 2020, 2, 5);
            pick(f, R.id.tv_end, 2020, 5, 1);
            edit(f, R.id.layout_works, "写代码");
            click(f, R.id.tv_safe);
        });
        assertEquals("2020.03-2020.06", row(a, R.id.lv_internships, 0, R.id.tv_time));
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.flow_layout)).getChildCount());
        ((ListView) a.findViewById(R.id.lv_internships)).performItemClick(null, 0, 0);
        // Clicking row 0 reopens the form with that internship, and changing only the company name
        // updates the same row.
        child(a, AddInternshipExpActivity.class, f -> {
            edit(f, R.id.layout_company_name, "青木科技");
            click(f, R.id.tv_safe);
        });
        assertEquals("青木科技", row(a, R.id.lv_internships, 0, R.id.tv_name));
        ((ListView) a.findViewById(R.id.lv_internships)).performItemClick(null, 0, 0);
        // Opening the form again and pressing its action button deletes the internship, which
        // leaves the list empty.
        child(a, AddInternshipExpActivity.class, f -> click(f, R.id.tv_action));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_internship_none).getVisibility());

        click(a, R.id.btn_add_project);
        child(a, AddProjectExpActivity.class, f -> {
            edit(f, R.id.layout_project_name, "校园导航");
            edit(f, R.id.layout_project_role, "组长");
            edit(f, R.id.layout_project_desc, "地图应用");
            pick(f, R.id.tv_start, 2019, 8, 1);
            // Leaving the end at today shows "至今". With no performance entered, the saved
            // project's performance is null.
            pick(f, R.id.tv_end, 0, 0, 0);
            click(f, R.id.tv_safe);
            // Saving a complete project closes the form.
            assertTrue(f.isFinishing());
        });
        assertEquals("2019.09-至今", row(a, R.id.lv_projects, 0, R.id.tv_time));
        assertNull(((ProjectsBean) ((ListView) a.findViewById(R.id.lv_projects)).getAdapter().getItem(0)).getPerformance());
    }

    /** 期望职位、技能标签（限20字，点击删除）、自我介绍，保存后再打开仍在 */
    @Test
    public void resumeFields() {
        login("13400000002");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        click(main, R.id.layout_resume);
        ResumeEditActivity a = next(main, ResumeEditActivity.class);
        click(a, R.id.ll_desire);
        // Sub row 1 in the chooser is the "Android开发" intention that is read back after reopening.
        child(a, PositionTypeChooserActivity.class, c -> {
            ((ListView) c.findViewById(R.id.lv_sub_major)).performItemClick(null, 1, 1);
            click(c, R.id.tv_action);
        });
        edit(a, R.id.btn_add_skill, "Java");
        // The long tag is cut to its first 20 characters. Clicking tag 0 then removes "Java",
        // leaving only the cut tag.
        edit(a, R.id.btn_add_skill, "一二三四五六七八九十一二三四五六七八九十多余");
        click(((ViewGroup) a.findViewById(R.id.flow_layout)).getChildAt(0));
        click(a, R.id.btn_add_introduce);
        child(a, SelfIntroduceActivity.class, s -> {
            type(s, R.id.et_content, "热爱编程");
            click(s, R.id.tv_safe);
        });
        // Commit saves the resume and closes the screen. A new ResumeEditActivity then shows the
        // saved values.
        click(a, R.id.tv_commit);
        assertTrue(a.isFinishing());

        a = start(ResumeEditActivity.class);
        assertEquals("Android开发", text(a, R.id.tv_desire_position));
        assertEquals("热爱编程", text(a, R.id.tv_introduce));
        ViewGroup tags = a.findViewById(R.id.flow_layout);
        assertEquals(1, tags.getChildCount());
        assertEquals("一二三四五六七八九十一二三四五六七八九十", ((TextView) tags.getChildAt(0)).getText().toString());
        click(tags.getChildAt(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_skill_none).getVisibility());
    }

    /** 预览简历，打开实习和项目，拨号 */
    @Test
    public void preview() {
        login("13400000003");
        long begin = TimeRender.getTime("yyyy-MM-dd", "2020-03-05").getTime();
        // Times are sent as millisecond strings. An end time of "0" is the open end that the
        // internship detail shows as "至今".
        ApiImpl.getInstance().setInternship(null, begin + "", "0", "青木", "实习生", "写代码", null, null);
        long end = TimeRender.getTime("yyyy-MM-dd", "2020-06-01").getTime();
        ApiImpl.getInstance().setProject(null, begin + "", end + "", "校园导航", "组长", "地图应用", "获奖", null);
        settle();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        click(main, R.id.tv_check_resume);
        ResumePreviewActivity p = next(main, ResumePreviewActivity.class);
        assertEquals("2020.03-2020.06", row(p, R.id.lv_projects, 0, R.id.tv_time));
        QingmuValueTest.assertLabelsShow(p);
        ((ListView) p.findViewById(R.id.lv_internships)).performItemClick(null, 0, 0);
        // The internship detail formats the same start as 2020-03. With no performance given, it
        // shows "暂无".
        InternshipExpActivity i = next(p, InternshipExpActivity.class);
        assertEquals("2020-03-至今", text(i, R.id.tv_time_period));
        assertEquals("暂无", text(i, R.id.tv_achievement_content));
        ((ListView) p.findViewById(R.id.lv_projects)).performItemClick(null, 0, 0);
        // The project was given "获奖", so its detail shows that text.
        assertEquals("获奖", text(next(p, ProjectExpActivity.class), R.id.tv_achievement_content));
        // The phone icon starts a dial intent, not a call, with the logged-in number.
        click(p, R.id.iv_phone);
        Intent dial = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13400000003", dial.getDataString());
    }

    /** 头像、作品数，作品列表和单个作品；预览的“更多作品” */
    @Test
    public void works() throws Exception {
        // This account has three works. It logs in directly through the API rather than through
        // login.
        ApiImpl.getInstance().doLogin("13800000000", "123456", null, 0, 0, null);
        settle();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_me);
        ImageView head = main.findViewById(R.id.iv_user_head);
        // The head image is built from something other than the default_head resource.
        assertNotEquals(R.drawable.default_head, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertEquals("3", text(main, R.id.tv_num));
        click(main, R.id.layout_works);
        CollectionWorksActivity w = next(main, CollectionWorksActivity.class);
        ListView lv = w.findViewById(R.id.lv_works);
        // Header and footer views are subtracted explicitly, leaving the three works. The click at
        // header count + 2 opens the third one.
        assertEquals(3, lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
        lv.performItemClick(null, lv.getHeaderViewsCount() + 2, 0);
        SingleWorkActivity s = next(w, SingleWorkActivity.class);
        assertEquals("校园导航App", text(s, R.id.tv_work_name));
        assertEquals(2, ((ListView) s.findViewById(R.id.lv_work_pic)).getCount());
        pagedListFails(lv, w, ApiImpl.GET_PERSONAL_WORKS);

        ResumePreviewActivity p = start(ResumePreviewActivity.class);
        // The preview shows a work name in the view with id tv_company_name.
        assertEquals("个人作品集网站", text(p, R.id.tv_company_name));
        click(p, R.id.tv_check_more_work);
        next(p, CollectionWorksActivity.class);
    }

    /** 实习表单：按序检查必填项，无起始日期提示而不崩溃，结束须晚于起始，今天即“至今”（存0），选填占位不发送 */
    @Test
    public void internshipChecksAndDates() {
        login("13400000004");
        ResumeEditActivity a = start(ResumeEditActivity.class);
        click(a, R.id.btn_add_internship);
        child(a, AddInternshipExpActivity.class, f -> {
            click(f, R.id.tv_safe);
            // Checks run in field order: position name, company name, time span, then work
            // content. Each save stops at the first missing field.
            assertEquals("请填写职位名称", toast());
            edit(f, R.id.layout_position_name, "实习生");
            click(f, R.id.tv_safe);
            assertEquals("请填写公司名称", toast());
            edit(f, R.id.layout_company_name, "青木");
            click(f, R.id.tv_safe);
            assertEquals("请填写时间段", toast());
            // Without a start date, tapping the end date only shows a toast.
            click(f, R.id.tv_end);
            assertEquals("请先设置起始日期", toast());
            pick(f, R.id.tv_start, 2021, 0, 10);
            // Equal start and end dates are rejected, so the end must be strictly later.
            pick(f, R.id.tv_end, 2021, 0, 10);
            assertEquals("结束日期应大于起始日期", toast());
            // Picking today for the end shows "至今" and is stored as end time 0.
            pick(f, R.id.tv_end, 0, 0, 0);
            assertEquals("至今", text(f, R.id.tv_end));
            click(f, R.id.tv_safe);
            assertEquals("请填写工作内容", toast());
            edit(f, R.id.layout_works, "写代码");
            click(f, R.id.tv_safe);
        });
        InternshipsBean b = (InternshipsBean) ((ListView) a.findViewById(R.id.lv_internships)).getAdapter().getItem(0);
        assertEquals(0, b.getEndTime());
        // The optional performance field, left at its placeholder, is saved as null rather than as
        // the placeholder text.
        assertNull(b.getJobPerformance());
        // Month 0 is January, so the start reads 2021.01.
        assertEquals("2021.01-至今", row(a, R.id.lv_internships, 0, R.id.tv_time));
    }

    /** 项目表单：按序检查必填项，无起始日期提示“请填写时间段”而不崩溃 */
    @Test
    public void projectChecks() {
        AddProjectExpActivity f = start(AddProjectExpActivity.class);
        // Each toast pairs with the field filled after it. The last entry has field 0, so the date
        // is never set and the form stays open.
        String[] toasts = {"请填写项目名称", "请填写项目角色", "请项目描述", "请填写时间段"};
        int[] fields = {R.id.layout_project_name, R.id.layout_project_role, R.id.layout_project_desc, 0};
        for (int i = 0; i < 4; i++) {
            click(f, R.id.tv_safe);
            assertEquals(toasts[i], toast());
            if (fields[i] != 0) {
                edit(f, fields[i], "x");
            }
        }
        assertFalse(f.isFinishing());
    }
}
