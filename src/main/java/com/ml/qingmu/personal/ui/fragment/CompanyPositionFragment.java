/*
 * Lists the job postings of one company page by page, with pull-to-refresh and pull-to-load-more,
 * and opens a posting's detail screen on tap. The company id comes from the fragment arguments in
 * onAttach. page and max_page are shared by the list and API callbacks: onRefresh resets page to 1
 * and onLoadMore advances it. The response handlers then choose from page which indicator to stop
 * and whether to replace or append rows. Rows use PositionAdapter's one-argument constructor, so
 * the selection checkbox stays hidden.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Context;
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
import com.ml.qingmu.personal.models.PositionModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.adapter.PositionAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

/**
 * 公司的职位列表
 */
public class CompanyPositionFragment extends BaseFragment implements XListView.IXListViewListener, OnResponseListener,
        AdapterView.OnItemClickListener {

    private static final int REFRESH_SIZE = 20;

    /**
     * Read from the id argument, and stays 0 when the fragment has no arguments.
     */
    private int companyId;

    private PositionAdapter positionAdapter;

    private XListView lvPosition;

    private int page = 1;

    /**
     * Total pages from the last successful response. It is 0 before the first one, so load-more
     * does nothing until a page has arrived.
     */
    private int max_page;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            companyId = bundle.getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_position, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        lvPosition = (XListView) view.findViewById(R.id.lv_position);
        positionAdapter = new PositionAdapter(getActivity());
        lvPosition.setAdapter(positionAdapter);
        lvPosition.setPullLoadEnable(true);
        lvPosition.setPullRefreshEnable(true);
        lvPosition.setXListViewListener(this);
        lvPosition.setOnItemClickListener(this);
    }

    private void initData() {
        loadData();
    }

    /**
     * Every request, whether first load, refresh or load-more, shows the progress dialog here, and
     * both response handlers hide it.
     */
    private void loadData() {
        showProgressDialog(true);
        ApiImpl.getInstance().getCompanyPositions(companyId + "", page + "", REFRESH_SIZE + "", this);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // E.g. with max_page 2, one load-more fetches page 2. The next one finds page not below
        // max_page, stops the footer after 1000 ms and shows a toast.
        if (page < max_page) {
            page++;
            loadData();
        } else {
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
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        if (page > 1) {
            lvPosition.stopLoadMore();
        } else {
            lvPosition.stopRefresh();
        }
        Gson gson = new Gson();
        PositionModel positionModel = gson.fromJson(json.toString(), PositionModel.class);
        max_page = positionModel.getTotalPages();
        // An empty page leaves the existing rows in place and only shows a toast.
        if (positionModel.getData() != null && positionModel.getData().size() > 0) {
            if (page > 1) {
                positionAdapter.addItems(positionModel.getData());
            } else {
                positionAdapter.setItems(positionModel.getData());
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
        CustomToast.showToast(getActivity(), error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), PositionDetailActivity.class);
        // Header rows are subtracted from position to get the adapter index; only the posting id
        // is passed on.
        intent.putExtra("id", positionAdapter.getItem(position - lvPosition.getHeaderViewsCount()).getId());
        startActivity(intent);
    }
}
