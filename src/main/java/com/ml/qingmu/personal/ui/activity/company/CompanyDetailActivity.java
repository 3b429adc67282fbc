/*
 * Shows one company in two swipeable tabs, a home page and a position list. Each tab is a fragment
 * that receives the company id from the launching intent. The page title also comes from the
 * intent, so callers pass "id" and, optionally, "title".
 */
package com.ml.qingmu.personal.ui.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.personal.ui.fragment.CompanyMainPageFragment;
import com.ml.qingmu.personal.ui.fragment.CompanyPositionFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CompanyDetailActivity extends BaseActivity {
    private Intent intent;
    private int id;
    private String title;
    private TabPageIndicator indicator;
    private ViewPager positionPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_detail);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent=getIntent();
        // Defaults to -1 when the caller passes no id; the value goes unchanged to both fragments.
        id=intent.getIntExtra("id",-1);
        // Without a title extra an empty string is used, so showTitleView never gets null.
        if (intent.hasExtra("title")){
            title=intent.getStringExtra("title");
        }else {
            title="";
        }

    }

    private void initView() {
        showBackView();
        showTitleView(title);
        indicator = (TabPageIndicator) this.findViewById(R.id.indicator);
        positionPager = (ViewPager) this.findViewById(R.id.position_pager);
    }

    private void initData() {

        // Tab titles are matched to fragments by position, so this array and the fragment list
        // must keep the same order and length.
        int[] titleIds = {R.string.text_home, R.string.title_position};
        FragmentManager mFm = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        Fragment companyMainPageFragment = new CompanyMainPageFragment();
        Fragment companyPositionFragment =new CompanyPositionFragment();
        setFragmentArg(companyMainPageFragment,id);
        setFragmentArg(companyPositionFragment,id);
        fragments.add(companyMainPageFragment);
        fragments.add(companyPositionFragment);
        FragmentPagerAdapter pagerAdapter = new TitleTabPagerAdapter(mFm, fragments, titleIds, this);
        positionPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps both fragments alive while switching tabs, so
        // neither is rebuilt.
        positionPager.setOffscreenPageLimit(titleIds.length);
        indicator.setViewPager(positionPager);
    }
    /**
     * Each fragment reads the company id from its arguments under the key "id".
     */
    private void setFragmentArg(Fragment fragment,int id ){
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        fragment.setArguments(bundle);
    }

}
