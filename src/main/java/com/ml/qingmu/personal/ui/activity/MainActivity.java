/*
 * Four-tab main screen. initView collects the four tab labels. initData adds all four fragments
 * hidden in one transaction and then shows tab 0. showTab hides the current fragment, shows the
 * chosen one, moves the selected state and calls onUserVisible with whether this is the fragment's
 * first display. The label array and the fragment array are matched by index, so their orders must
 * agree. The activity also keeps the search listeners and a type value that fragments set.
 */
package com.ml.qingmu.personal.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.fragment.CompanyFragment;
import com.ml.qingmu.personal.ui.fragment.MessageFragment;
import com.ml.qingmu.personal.ui.fragment.PositionFragment;
import com.ml.qingmu.personal.ui.fragment.UserCenterFragment;

/**
 * 主界面：职位、公司、消息、我的四个标签页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /** 最新职位页的搜索回调 */
    public interface SearchListener {
        void doSearch(String searchContent);

        void doSearchType(int type);
    }

    /** 推荐职位页的搜索回调 */
    public interface RecommendSearchListener {
        void doSearch(String searchContent);
    }

    /**
     * tabs[i] is paired with fragments[i] in both showTab and onClick.
     */
    private TextView[] tabs;
    private BaseFragment[] fragments;
    /** 各标签页是否已显示过 */
    private boolean[] shown = new boolean[4];
    /**
     * A value of -1 means nothing is shown yet, so the first showTab(0) has no previous tab to
     * hide or deselect.
     */
    private int curTab = -1;

    private SearchListener searchListener;
    private RecommendSearchListener recommendSearchListener;
    /** 职位页当前标签：0为推荐，1为最新 */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();
        initData();
    }

    private void initView() {
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_position), (TextView) findViewById(R.id.tv_tab_company),
                (TextView) findViewById(R.id.tv_tab_msg), (TextView) findViewById(R.id.tv_tab_me)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    /**
     * 四个标签页在启动时都添加并隐藏，各自先加载好数据（如“我的”页存下的简历完善度），再显示第一个
     */
    private void initData() {
        fragments = new BaseFragment[]{new PositionFragment(), new CompanyFragment(), new MessageFragment(),
                new UserCenterFragment()};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (BaseFragment fragment : fragments) {
            // All fragments are added up front and kept alive, so switching tabs only toggles
            // visibility and does not recreate them.
            ft.add(R.id.layout_content, fragment).hide(fragment);
        }
        ft.commit();
        // Commit is asynchronous. The show transaction from showTab is queued after the add
        // transaction above, so it runs against fragments that are already added.
        showTab(0);
    }

    /**
     * 显示第index个标签页
     */
    private void showTab(int index) {
        // Tapping the tab that is already showing does nothing and does not call onUserVisible
        // again.
        if (index == curTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (curTab >= 0) {
            ft.hide(fragments[curTab]);
            tabs[curTab].setSelected(false);
        }
        // The flag is read before it is set, so first is true only on a tab's first display. For
        // example, tab 2 gets true on its first tap and false after you leave it and come back.
        boolean first = !shown[index];
        shown[index] = true;
        ft.show(fragments[index]);
        ft.commit();
        tabs[index].setSelected(true);
        curTab = index;
        fragments[index].onUserVisible(first);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the four labels. A click from any other view shows
        // nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    public void setSearchListener(SearchListener searchListener) {
        this.searchListener = searchListener;
    }

    public SearchListener getSearchListener() {
        return searchListener;
    }

    public void setRecommendSearchListener(RecommendSearchListener recommendSearchListener) {
        this.recommendSearchListener = recommendSearchListener;
    }

    public void setType(int type) {
        this.type = type;
    }
}
