/*
 * Builds a screen with a title and a right-hand action button that opens NoticeActivity, above a
 * ViewPager with two tabs, ResumeFeedbackFragment and ConversationListFragment.
 * TitleTabPagerAdapter supplies the pages and their titles, and a TabPageIndicator draws the tabs
 * from that pager.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.session.ConversationListFragment;
import com.ml.qingmu.personal.ui.activity.session.NoticeActivity;
import com.ml.qingmu.personal.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.personal.utils.LogUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements View.OnClickListener {
    private TabPageIndicator indicator;
    private ViewPager positionPager;

    @Override
    public void onUserVisible(boolean firstVisible) {
        super.onUserVisible(firstVisible);
        // Only logs, and only on the first time the page becomes visible to the user.
        if (firstVisible){
            LogUtils.i("MessageFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_message, container, false);
        // initView must come first, because initData uses the pager and indicator it looks up.
        initView();
        initData();
        return view;
    }
    private void initView() {
        showTitleView(getString(R.string.title_msg));
        showRightViewOne(R.mipmap.news2x, this);

        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        positionPager = (ViewPager) view.findViewById(R.id.position_pager);
    }
    private void initData() {
        // Titles and fragments are paired by index, so both must keep the same length and order.
        int[] titleIds = {R.string.text_post_feedback,R.string.text_contacts};
        // The child manager is used because the pages are nested inside this fragment.
        FragmentManager mFm = getChildFragmentManager();
        List<Fragment> fragments = new ArrayList<Fragment>();
        Fragment resumeFeedbackFragment =new ResumeFeedbackFragment();
        fragments.add(resumeFeedbackFragment);
        Fragment conversationListFragment =new ConversationListFragment();
        fragments.add(conversationListFragment);
        FragmentPagerAdapter pagerAdapter = new TitleTabPagerAdapter(mFm, fragments, titleIds, getActivity());
        positionPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count (2) keeps both pages alive, so switching tabs does not
        // rebuild them.
        positionPager.setOffscreenPageLimit(titleIds.length);
        // Called after setAdapter because the indicator reads its tabs from the pager's adapter.
        indicator.setViewPager(positionPager);
    }

    @Override
    public void onClick(View v) {
        // Only the right action button is handled; other ids fall through and are ignored.
        switch (v.getId()){
            case R.id.btn_action_one: //消息
                Intent intent =new Intent(getActivity(), NoticeActivity.class);
                startActivity(intent);
                break;
        }
    }
}
