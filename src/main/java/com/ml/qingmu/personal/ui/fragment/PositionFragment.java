/*
 * Builds the position screen from a title bar, a hidden search field and a two-tab ViewPager
 * holding RecommendPositionFragment and LatestPositionFragment. The title bar has a category
 * button, a search button and a cancel text. curPos tracks the selected tab and, together with the
 * search field's visibility, decides whether the category button shows: it appears only on tab 1
 * while search is closed. Submitting the search field opens PositionSearchActivity with the tab
 * index and the text. A category result with request code 1010 is passed to MainActivity's search
 * listener as a type filter, and each tab change also reports 0 or 1 to MainActivity.setType.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionSearchActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionTypeChooserActivity;
import com.ml.qingmu.personal.ui.adapter.TitleTabPagerAdapter;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.view.ClearEditText;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PositionFragment extends BaseFragment implements View.OnClickListener {
    private ImageButton back,btnActionOne;
    private TextView title,tvAction;
    private TabPageIndicator indicator;
    private ViewPager positionPager;
    /**
     * Index of the selected tab: 0 for the recommend page and 1 for the latest page. It starts at
     * 0, matching the pager's first page.
     */
    private int curPos;
    private InputMethodManager inputmanger;
    private ClearEditText etSearch;

    /**
     * Last chosen category ids, -1 until a result arrives; the category button passes them to the
     * chooser as extras.
     */
    private int parentId=-1,typeId=-1;
    @Override
    public void onUserVisible(boolean firstVisible) {
        super.onUserVisible(firstVisible);
        if (firstVisible){
            LogUtils.i("PositionFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("onCreateView");
        view = inflater.inflate(R.layout.fragment_position, container, false);
        // Fetched before initView, because the editor listener and the cancel button both use it
        // to hide the keyboard.
        inputmanger = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initData();
        return view;
    }

    private void initView() {
        back = showLeftView(R.mipmap.category2x, this);
        // Hidden at start because tab 0 is selected first and only tab 1 shows it.
        back.setVisibility(View.GONE);
        title = showTitleView(getResources().getString(R.string.title_position));
        btnActionOne = showRightViewOne(R.mipmap.search2x, this);
        tvAction = showTextRightAction(getResources().getString(R.string.text_cancel), this);
        // Cancel stays hidden until the search button opens the search field.
        tvAction.setVisibility(View.GONE);
        etSearch = (ClearEditText) view.findViewById(R.id.et_search);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the keyboard's search action or a hardware Enter; returning true
                // consumes the event, while other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    inputmanger.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
                    LogUtils.i("con="+etSearch.getText().toString());
                    Intent intent =new Intent(getActivity(), PositionSearchActivity.class);
                    // The tab index tells the search screen which list the query came from.
                    intent.putExtra("type",curPos);
                    intent.putExtra("searchKey",etSearch.getText().toString());
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

        indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        positionPager = (ViewPager) view.findViewById(R.id.position_pager);
    }

    private void initData() {
        // Titles and fragments are paired by index, so both must keep the same length and order.
        int[] titleIds = {R.string.text_recommend,R.string.text_latest};
        FragmentManager mFm = getChildFragmentManager();
        List<Fragment> fragments = new ArrayList<Fragment>();
        Fragment recommendPositionFragment =new RecommendPositionFragment();
        Fragment latestPositionFragment =new LatestPositionFragment();
        fragments.add(recommendPositionFragment);
        fragments.add(latestPositionFragment);
        FragmentPagerAdapter pagerAdapter = new TitleTabPagerAdapter(mFm, fragments, titleIds, getActivity());
        positionPager.setAdapter(pagerAdapter);
        // Both pages stay alive offscreen, so switching tabs keeps their loaded lists.
        positionPager.setOffscreenPageLimit(titleIds.length);
        indicator.setViewPager(positionPager);
        positionPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Saved so the click handlers can later decide whether the category button shows.
                curPos =position;
                if (position ==0){
                    back.setVisibility(View.GONE);
                    ((MainActivity)getActivity()).setType(0);
                }else{
                    // On tab 1 the category button returns only while the search field is closed.
                    if (etSearch.getVisibility()== View.VISIBLE){
                        back.setVisibility(View.GONE);
                    }else {
                        back.setVisibility(View.VISIBLE);
                    }
                    ((MainActivity)getActivity()).setType(1);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is read, so a cancelled chooser leaves parentId and typeId unchanged.
        if (resultCode==Activity.RESULT_OK){
            switch (requestCode){
                case 1010: //职位类别
                    // Missing extras fall back to -1, and typeId is then forwarded to the search
                    // listener that MainActivity returns; LatestPositionFragment registers itself
                    // through setSearchListener.
                    parentId =data.getIntExtra("parentId",-1);
                    typeId = data.getIntExtra("typeId",-1);
                    ((MainActivity)getActivity()).getSearchListener().doSearchType(typeId);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                // The chooser receives the current ids as extras.
                Intent intent =new Intent(getActivity(), PositionTypeChooserActivity.class);
                intent.putExtra("parentId",parentId);
                intent.putExtra("typeId",typeId);
                startActivity(intent);
                break;
            case R.id.tv_action: //取消按钮
                // Closing search hides the keyboard and the field and brings back the title and
                // search button; the category button returns only on tab 1.
                inputmanger.hideSoftInputFromWindow(etSearch.getWindowToken(),0);
                etSearch.setVisibility(View.GONE);
                tvAction.setVisibility(View.GONE);
                if (curPos ==0){
                    back.setVisibility(View.GONE);
                }else {
                    back.setVisibility(View.VISIBLE);
                }
                title.setVisibility(View.VISIBLE);
                btnActionOne.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_action_one: //搜索按钮
                // Opening search hides the category button on tab 1, where it can be visible, and
                // clears the field so an old query does not reappear.
                if (curPos==1){
                    back.setVisibility(View.GONE);
                }
                title.setVisibility(View.GONE);
                btnActionOne.setVisibility(View.GONE);
                etSearch.setVisibility(View.VISIBLE);
                etSearch.setText("");
                tvAction.setVisibility(View.VISIBLE);
                break;
        }
    }

}
