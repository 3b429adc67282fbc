/*
 * Shows points history in two tabs, earned and spent. Each tab's fragment gets its log text from
 * the launching intent. IntegralActivity supplies the two logs as the "addLog" and "costLog"
 * extras, and they are passed on to the fragments under "content".
 */
package com.ml.qingmu.personal.ui.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.personal.ui.fragment.IntegralObtainFragment;
import com.ml.qingmu.personal.ui.fragment.IntegralUsedFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class IntegralRecordActivity extends BaseActivity {
    private Intent intent;
    private TabPageIndicator indicator;
    private ViewPager positionPager;
    private String addLog,costLog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent=getIntent();
        // Both logs are read only when addLog is present; otherwise both stay null and the
        // fragments receive null content.
        if (intent.hasExtra("addLog")){
            addLog=intent.getStringExtra("addLog");
            costLog=intent.getStringExtra("costLog");
        }
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_integral_record));

        indicator = (TabPageIndicator) this.findViewById(R.id.indicator);
        positionPager = (ViewPager) this.findViewById(R.id.position_pager);
    }

    private void initData() {
        // Titles pair with fragments by position: earned first, spent second, matching the order
        // they are added below.
        int[] titleIds = {R.string.title_attach_record, R.string.title_used_record};
        FragmentManager mFm = getSupportFragmentManager();
        List<Fragment> fragments = new ArrayList<>();
        Fragment fragmentAddIntegral = new IntegralObtainFragment();
        setFragmentArg(fragmentAddIntegral,addLog);
        fragments.add(fragmentAddIntegral);
        Fragment fragmentUsedIntegral =  new IntegralUsedFragment();
        setFragmentArg(fragmentUsedIntegral,costLog);
        fragments.add(fragmentUsedIntegral);
        FragmentPagerAdapter pagerAdapter = new TitleTabPagerAdapter(mFm, fragments, titleIds, this);
        positionPager.setAdapter(pagerAdapter);
        // With the limit equal to the tab count, both pages stay in memory as the user swipes.
        positionPager.setOffscreenPageLimit(titleIds.length);
        indicator.setViewPager(positionPager);
    }
    /**
     * Each fragment reads its log string from its arguments under the key "content".
     */
    private void setFragmentArg(Fragment fragment,String content ){
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        fragment.setArguments(bundle);
    }
}
