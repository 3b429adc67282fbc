/*
 * Shows a paged list of companies with pull-to-refresh and pull-to-load-more, and opens a
 * company's detail screen on tap. page and max_page are shared between the list callbacks and the
 * API callbacks. onRefresh resets page to 1 and onLoadMore advances it. onAPISuccess and
 * onAPIError then decide from page whether to stop the refresh or the load-more indicator, and
 * whether to replace or append items. Each request asks for REFRESH_SIZE companies of the current
 * page, with this fragment as the response listener.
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
import com.ml.qingmu.personal.models.CompanyListModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.company.CompanyDetailActivity;
import com.ml.qingmu.personal.ui.adapter.CompanyAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

/**
 * 公司
 */
public class CompanyFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
        OnResponseListener {

    private static final int REFRESH_SIZE = 20;

    private XListView lvCompany;

    private CompanyAdapter companyAdapter;

    private int page = 1;

    /**
     * Total pages reported by the last successful response. It stays 0 until then, so a load-more
     * before the first reply finds page 1 not below 0 and requests nothing.
     */
    private int max_page;

    @Override
    public void onUserVisible(boolean firstVisible) {
        super.onUserVisible(firstVisible);
        if (firstVisible) {
            LogUtils.i("CompanyFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.title_company));
        lvCompany = (XListView) view.findViewById(R.id.lv_company);
        companyAdapter = new CompanyAdapter(getActivity());
        lvCompany.setAdapter(companyAdapter);
        lvCompany.setPullLoadEnable(true);
        lvCompany.setPullRefreshEnable(true);
        lvCompany.setXListViewListener(this);
        lvCompany.setOnItemClickListener(this);
    }

    private void initData() {
        loadData();
    }

    /**
     * The first argument is passed as null; page and size go as strings, e.g. "2" and "20".
     */
    private void loadData() {
        ApiImpl.getInstance().getCompanyList(null, "" + page, REFRESH_SIZE + "", this);
    }

    @Override
    public void onRefresh() {
        showProgressDialog(true);
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // E.g. with max_page 3, pages 2 and 3 are fetched. From page 3 on, the else branch stops
        // the footer after 1000 ms and shows a toast instead of sending a request.
        if (page < max_page) {
            page++;
            showProgressDialog(true);
            loadData();
        } else {
            lvCompany.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvCompany.stopLoadMore();
                }
            }, 1000);
            CustomToast.showToast(getActivity(), "没有更多信息了");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CompanyDetailActivity.class);
        // XListView counts its header rows in position, so they are subtracted to get the adapter
        // index. The title and id extras both come from that item.
        intent.putExtra("title", companyAdapter.getItem(position - lvCompany.getHeaderViewsCount()).getName());
        intent.putExtra("id", companyAdapter.getItem(position - lvCompany.getHeaderViewsCount()).getId());
        startActivity(intent);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // page tells which gesture started the request: above 1 it was a load-more, otherwise a
        // refresh or the first load.
        if (page > 1) {
            lvCompany.stopLoadMore();
        } else {
            lvCompany.stopRefresh();
        }
        Gson gson = new Gson();
        CompanyListModel companyModel = gson.fromJson(json.toString(), CompanyListModel.class);
        max_page = companyModel.getTotalPages();
        // An empty or missing data list only shows a toast and leaves the rows already shown
        // untouched.
        if (companyModel.getData() != null && companyModel.getData().size() > 0) {
            if (page > 1) {
                companyAdapter.addItems(companyModel.getData());
            } else {
                companyAdapter.setItems(companyModel.getData());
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
            lvCompany.stopLoadMore();
        } else {
            lvCompany.stopRefresh();
        }
        CustomToast.showToast(getActivity(), error);
    }
}
