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

    private TextView[] tabs;
    private BaseFragment[] fragments = new BaseFragment[4];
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

    private void initData() {
        showTab(0);
    }

    /**
     * 显示第index个标签页，第一次显示时创建并添加
     */
    private void showTab(int index) {
        if (index == curTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (curTab >= 0) {
            ft.hide(fragments[curTab]);
            tabs[curTab].setSelected(false);
        }
        boolean first = fragments[index] == null;
        if (first) {
            fragments[index] = index == 0 ? new PositionFragment() : index == 1 ? new CompanyFragment()
                    : index == 2 ? new MessageFragment() : new UserCenterFragment();
            ft.add(R.id.layout_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        tabs[index].setSelected(true);
        curTab = index;
        fragments[index].onUserVisible(first);
    }

    @Override
    public void onClick(View v) {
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
