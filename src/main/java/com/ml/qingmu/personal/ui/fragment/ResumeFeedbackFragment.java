/*
 * Shows a paged list of resume feedback entries, 20 per request, using the same page and max_page
 * scheme as the recommended positions list. Refresh resets to page 1, load-more moves forward
 * while page is below max_page, and a reply replaces the items for page 1 or appends them for
 * later pages. Tapping an entry opens PostRecordActivity with that entry's id.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.ResumeFeedbackModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.session.PostRecordActivity;
import com.ml.qingmu.personal.ui.adapter.FeedbackAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

public class ResumeFeedbackFragment extends BaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, OnResponseListener{


    private XListView lvPosition;
    private FeedbackAdapter feedbackAdapter;

    /**
     * 1-based page number last requested, passed to the API as an int.
     */
    private int page = 1;
    private static final int REFRESH_SIZE = 20;
    /**
     * Total pages from the last reply; 0 until the first one arrives.
     */
    private int max_page;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_resume_feedback, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {

        lvPosition = (XListView) view.findViewById(R.id.lv_position);
        feedbackAdapter = new FeedbackAdapter(getActivity());
        lvPosition.setAdapter(feedbackAdapter);
        lvPosition.setPullLoadEnable(true);
        lvPosition.setPullRefreshEnable(true);
        lvPosition.setXListViewListener(this);
        lvPosition.setOnItemClickListener(this);
    }

    private void initData() {
       loadData();
    }

    public void loadData() {

       // The progress dialog is shown by onRefresh and onLoadMore, not here, so the first load
       // from onCreateView shows none; both callbacks hide it either way.
       ApiImpl.getInstance().getResumeFeedbackList(null, page, REFRESH_SIZE, this);
    }

    @Override
    public void onRefresh() {
        showProgressDialog(true);
        page = 1;
        loadData();

    }

    @Override
    public void onLoadMore() {
        if (page < max_page) {
            showProgressDialog(true);
            page++;
            loadData();
        } else {
            // No request goes out in this branch, so this runnable is what stops the footer, 1000
            // ms later.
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
        Intent intent = new Intent(getActivity(), PostRecordActivity.class);
        // Header rows are subtracted so the list position matches the adapter index.
        intent.putExtra("id", feedbackAdapter.getItem(position - lvPosition.getHeaderViewsCount()).getId());
        startActivity(intent);

    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        if (page > 1) {
            lvPosition.stopLoadMore();
        } else {
            lvPosition.stopRefresh();
        }
        Gson gson = new Gson();

        ResumeFeedbackModel feedbackModel = gson.fromJson(json.toString(), ResumeFeedbackModel.class);
        // Kept as the upper bound that onLoadMore checks.
        max_page = feedbackModel.getTotalPages();

        // An empty page keeps the current items and only shows a toast.
        if (feedbackModel.getData() != null && feedbackModel.getData().size() > 0) {
            if (page > 1) {
                feedbackAdapter.addItems(feedbackModel.getData());
            } else {
                feedbackAdapter.setItems(feedbackModel.getData());
            }
        } else {
            CustomToast.showToast(getActivity(), "暂无数据");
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
        // There is no special error code here; every failure shows the server's message.
        CustomToast.showToast(getActivity(), error);
    }

}
