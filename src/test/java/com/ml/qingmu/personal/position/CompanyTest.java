/*
 * Drives the company tab and the company detail screen through AppTest's helpers, and checks what
 * they show against the test server's data. rowText reads one list row after the header offset,
 * and company opens a detail page by id. Each test logs in with its own phone number before it
 * opens any screen.
 */
package com.ml.qingmu.personal.position;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.company.CompanyDetailActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.fragment.CompanyFragment;
import com.ml.qingmu.personal.ui.fragment.CompanyMainPageFragment;
import com.ml.qingmu.personal.ui.fragment.CompanyPositionFragment;

import org.junit.Test;

import static com.ml.qingmu.personal.position.PositionTest.frag;
import static com.ml.qingmu.personal.position.PositionTest.name;
import static org.junit.Assert.*;

/** 公司列表与公司详情（主页、职位），以及公司规模、性质的显示 */
public class CompanyTest extends AppTest {

    /** 列表第row行（不含刷新头）显示的某个文字 */
    static String rowText(ListView lv, int row, int id) {
        // Adding getHeaderViewsCount skips the refresh header at adapter position 0, so row 0 is
        // the first company. A null convertView makes the adapter build a fresh row from its
        // current data.
        View v = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Passes the company id and a title extra. The title is fixed at "x", so checks on tv_title
     * only make sense on screens opened by a list click.
     */
    static CompanyDetailActivity company(int id) {
        return start(CompanyDetailActivity.class, new Intent().putExtra("id", id).putExtra("title", "x"));
    }

    @Test
    public void companiesListOpensOne() throws Exception {
        login("13200000021");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_company);
        ListView lv = frag(main.getSupportFragmentManager(), CompanyFragment.class)
                .getView().findViewById(R.id.lv_company);
        // The adapter count includes the list's header and footer rows, so subtracting 2 leaves
        // the four companies.
        assertEquals(4, lv.getAdapter().getCount() - 2);
        assertEquals("星河互联网络公司", rowText(lv, 1, R.id.tv_company_name));
        // Position 2 is data row 1 once the header at position 0 is counted. That is the same row
        // rowText(lv, 1, ...) read above, so the opened detail must carry that company's name.
        lv.performItemClick(null, 2, 0);
        CompanyDetailActivity detail = next(main, CompanyDetailActivity.class);
        assertEquals("星河互联网络公司", text(detail, R.id.tv_title));
        assertEquals("星河互联网络公司", text(detail, R.id.tv_company_name));
        // Runs AppTest's paged-list failure checks against this list, its fragment and the
        // company-list API id.
        pagedListFails(lv, frag(main.getSupportFragmentManager(), CompanyFragment.class), ApiImpl.GET_COMPANY_LIST);
    }

    @Test
    public void companyMainPageAndPositions() throws Exception {
        login("13200000022");
        CompanyDetailActivity detail = company(1);
        View page = frag(detail.getSupportFragmentManager(), CompanyMainPageFragment.class).getView();
        assertEquals("地址：北京市海淀区中关村大街1号", text(detail, R.id.tv_company_addr));
        ListView projects = page.findViewById(R.id.lv_company_projects);
        // Projects start collapsed to one row. The show-all toggle expands the list to both rows
        // and relabels itself "收起", and a second click collapses it back to one.
        assertEquals(1, projects.getAdapter().getCount());
        click(page.findViewById(R.id.tv_show_all_project));
        assertEquals(2, projects.getAdapter().getCount());
        assertEquals("收起", text(detail, R.id.tv_show_all_project));
        click(page.findViewById(R.id.tv_show_all_project));
        assertEquals(1, projects.getAdapter().getCount());

        ListView jobs = frag(detail.getSupportFragmentManager(), CompanyPositionFragment.class)
                .getView().findViewById(R.id.lv_position);
        // The same header-and-footer adjustment gives three positions for company 1. Row 2 sits at
        // adapter position 3, which is why the click uses 3.
        assertEquals(3, jobs.getAdapter().getCount() - 2);
        assertEquals("产品经理", name(jobs, 2));
        jobs.performItemClick(null, 3, 0);
        assertEquals("产品经理", text(next(detail, PositionDetailActivity.class), R.id.tv_position_name));
        pagedListFails(jobs, frag(detail.getSupportFragmentManager(), CompanyPositionFragment.class), ApiImpl.GET_COMPANY_POSITIONS);
    }

    @Test
    public void scaleAndNatureShownAsBands() {
        login("13200000023");
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tv_tab_company);
        ListView lv = frag(main.getSupportFragmentManager(), CompanyFragment.class)
                .getView().findViewById(R.id.lv_company);
        // List rows 0 to 3 hold companies 1 to 4 in order. That is why the loop below opens id i +
        // 1 and expects the same band with a "规模：" prefix.
        String[] sizes = {"100－499人", "1000－2000人", "1-49人", "10000人以上"};
        for (int i = 0; i < 4; i++) {
            assertEquals(sizes[i], rowText(lv, i, R.id.tv_company_size));
        }
        String[][] pages = {{"规模：100－499人", "性质：民营"}, {"规模：1000－2000人", "性质：上市公司"},
                {"规模：1-49人", "性质：个人企业"}, {"规模：10000人以上", "性质：国企"}};
        for (int i = 0; i < 4; i++) {
            CompanyDetailActivity detail = company(i + 1);
            assertEquals(pages[i][0], text(detail, R.id.tv_company_size));
            assertEquals(pages[i][1], text(detail, R.id.tv_company_property));
        }
        // Company 3 has no projects, so its main page shows the empty label.
        assertEquals(View.VISIBLE, company(3).findViewById(R.id.tv_company_project_none).getVisibility());
        // The position detail page shows its company's scale with the same band text as the
        // company screens.
        PositionDetailActivity position = start(PositionDetailActivity.class, new Intent().putExtra("id", 110));
        assertEquals("规模：10000人以上", text(position, R.id.tv_company_size));
    }
}
