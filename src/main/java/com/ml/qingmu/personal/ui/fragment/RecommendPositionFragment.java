/*
 * Shows a paged list of recommended positions, requested 20 at a time, and lets the user page
 * through it, refresh it, search it or open a row. Pull-to-refresh resets page to 1, load-more
 * moves page forward while it is below max_page, and a search from MainActivity sets a new query
 * key and starts again at page 1. Every request answers through onAPISuccess or onAPIError on this
 * fragment. The shared page counter decides whether a reply replaces or appends the adapter's
 * items, and which XListView indicator gets stopped. Error code 100003 swaps the list for a panel
 * whose link opens resume editing.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.PositionModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.activity.resume.ResumeEditActivity;
import com.ml.qingmu.personal.ui.adapter.PositionAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

/**
 * 推荐岗位
 */
public class RecommendPositionFragment extends BaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, OnResponseListener,View.OnClickListener, MainActivity.RecommendSearchListener {

    /**
     * Panel shown in place of the list when the server answers with code 100003; it holds
     * tvGoFillResume.
     */
    private LinearLayout layoutNoPosition;
    private TextView tvGoFillResume;

    private XListView lvPosition;
    private PositionAdapter positionAdapter;

    /**
     * 1-based number of the page last requested; the callbacks read it to choose between replacing
     * and appending items.
     */
    private int page = 1;
    private static final int REFRESH_SIZE = 20;
    /**
     * Total page count from the last successful reply; it stays 0 until one arrives, so a
     * load-more before that takes the no-more branch.
     */
    private int max_page;

    private int typeId = -1;

    /**
     * Query text sent with every request; null until doSearch sets it, and kept for later
     * refreshes and load-mores.
     */
    private String searchKey;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the inherited view field, which initView reads, so this must run before
        // initView.
        view = inflater.inflate(R.layout.fragment_recommend_position, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        layoutNoPosition = (LinearLayout) view.findViewById(R.id.layout_no_position);
        tvGoFillResume = (TextView) view.findViewById(R.id.tv_go_fill_resume);
        lvPosition = (XListView) view.findViewById(R.id.lv_position);
        positionAdapter = new PositionAdapter(getActivity());
        lvPosition.setAdapter(positionAdapter);
        tvGoFillResume.setOnClickListener(this);
        lvPosition.setPullLoadEnable(true);
        lvPosition.setPullRefreshEnable(true);
        lvPosition.setXListViewListener(this);
        lvPosition.setOnItemClickListener(this);

        ((MainActivity)getActivity()).setRecommendSearchListener(this);
    }

    private void initData() {
        loadData();
    }

    public void loadData() {
        showProgressDialog(true);
        // page still holds the number requested when the reply arrives, and both callbacks rely on
        // that.
        ApiImpl.getInstance().getRecommendPosition(searchKey, null, page + "", REFRESH_SIZE + "", this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();

    }

    @Override
    public void onLoadMore() {
        // With max_page 3, load-more asks for page 2, then page 3, and after that it falls into
        // the else branch.
        if (page < max_page) {
            page++;
            loadData();
        } else {
            // No request is sent here, so no callback would stop the footer; this runnable stops
            // it after 1000 ms instead.
            lvPosition.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvPosition.stopLoadMore();
                }
            }, 1000);

            CustomToast.showToast(getActivity(), "没有更多信息了");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
        // XListView counts its header rows in position, so they are subtracted; with one header, a
        // tap at position 1 reads item 0.
        intent.putExtra("id", positionAdapter.getItem(position - lvPosition.getHeaderViewsCount()).getId());
        startActivity(intent);


    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        if (page > 1) {
            lvPosition.stopLoadMore();
        } else {
            // A search or type change sent while more was loading is answered at page 1 too.
            lvPosition.stopRefresh();
            lvPosition.stopLoadMore();
        }
        // A list hidden by an earlier 100003 comes back once a reply arrives.
        lvPosition.setVisibility(View.VISIBLE);
        layoutNoPosition.setVisibility(View.GONE);
        Gson gson = new Gson();

        PositionModel positionModel = gson.fromJson(json.toString(), PositionModel.class);
        max_page = positionModel.getTotalPages();

        // An empty page leaves the items already shown and only shows a toast.
        if (positionModel.getData() != null && positionModel.getData().size() > 0) {
            if (page > 1) {
                positionAdapter.addItems(positionModel.getData());
            } else {
                // Page 1 replaces the items, so a refresh or a new search does not duplicate rows.
                positionAdapter.setItems(positionModel.getData());
            }
        } else {
            CustomToast.showToast(getActivity(),"暂无数据");
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) {
            page--;
            lvPosition.stopLoadMore();
        } else {
            lvPosition.stopRefresh();
        }
        // Only 100003 switches to the resume panel; any other code shows the server's message.
        if (100003 == code) {
            lvPosition.setVisibility(View.GONE);
            layoutNoPosition.setVisibility(View.VISIBLE);

        } else {
            CustomToast.showToast(getActivity(), error);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_go_fill_resume:
                Intent intent = new Intent(getActivity(), ResumeEditActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void doSearch(String searchContent) {
        LogUtils.i("ddddd" + searchContent);
        searchKey = searchContent;
        // The adapter is emptied at once, so the old results are gone before the reply arrives,
        // and setItems in onAPISuccess fills the list again.
        page = 1;
        showProgressDialog(true);
        positionAdapter.clearItems();
        ApiImpl.getInstance().getRecommendPosition(searchKey, null, page + "", REFRESH_SIZE + "", this);

    }
}
