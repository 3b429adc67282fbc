/*
 * Supplies a ViewPager with fragments from a caller-owned list, and tab titles resolved from
 * string resource ids at the same index. The page count comes only from the fragment list, so
 * titleIds needs at least as many entries as there are fragments, or getPageTitle throws for the
 * extra pages.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 带标题的Fragment分页Adapter，标题按下标取titleIds中的字符串（供TabPageIndicator显示）
 */
public class TitleTabPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private int[] titleIds;
    private Context context;

    public TitleTabPagerAdapter(FragmentManager fm, List<Fragment> fragments, int[] titleIds, Context context) {
        super(fm);
        this.fragments = fragments;
        this.titleIds = titleIds;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleIds[position]);
    }
}
