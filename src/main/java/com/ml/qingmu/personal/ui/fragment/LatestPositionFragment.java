/*
 * Requests pages of positions from ApiImpl.getNewestPosition, shows them in a pull-to-refresh
 * XListView, and opens PositionDetailActivity when a row is tapped. The fragment is the list
 * listener, the API response listener and MainActivity's search listener. Refresh, load-more,
 * keyword search and type changes all send the same request built from the shared fields page,
 * searchKey and typeId, and a single pair of callbacks handles every reply. page and max_page
 * decide whether a reply replaces or extends the list and whether load-more asks for another page.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.PositionModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.adapter.PositionAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

public class LatestPositionFragment extends BaseFragment implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, OnResponseListener, MainActivity.SearchListener {

	private static final int REFRESH_SIZE = 20;
	private XListView lvPosition;
	private PositionAdapter positionAdapter;
	private int page = 1;
	private int max_page;
	private LinearLayout layoutNoPosition;

	private String searchKey;
	/**
	 * Sent as -1, with searchKey null, until doSearchType or doSearch sets them; both then stay in
	 * force for refreshes and later pages.
	 */
	private int typeId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_recommend_position, container, false);
		initView();
		initData();
		return view;
	}
	private void initView() {
		layoutNoPosition = (LinearLayout) view.findViewById(R.id.layout_no_position);
		lvPosition = (XListView) view.findViewById(R.id.lv_position);
		positionAdapter = new PositionAdapter(getActivity());
		lvPosition.setAdapter(positionAdapter);
		lvPosition.setPullLoadEnable(true);
		lvPosition.setPullRefreshEnable(true);
		lvPosition.setXListViewListener(this);
		lvPosition.setOnItemClickListener(this);
		((MainActivity)getActivity()).setSearchListener(this);
	}

	private void initData() {
		loadData();
	}

	public void loadData() {
		showProgressDialog(true);
		// Asks for REFRESH_SIZE (20) rows of the current page; the reply arrives in onAPISuccess
		// or onAPIError.
		ApiImpl.getInstance().getNewestPosition(typeId, searchKey, null, page, REFRESH_SIZE, this);
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		// max_page holds the total pages from the last successful reply, for example 3: pulls then
		// load pages 2 and 3, and the next pull only stops the footer and shows a toast.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent i = new Intent(getActivity(), PositionDetailActivity.class);
		// The XListView counts its header rows in the click position, so they are subtracted; with
		// one header, row 1 maps to item 0.
		i.putExtra("id", positionAdapter.getItem(position - lvPosition.getHeaderViewsCount()).getId());
		startActivity(i);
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
		// Updated on every reply, so a narrower search also shortens the load-more range.
		max_page = positionModel.getTotalPages();
		// Page 1 replaces the adapter's items and later pages append them; an empty or missing
		// data list leaves the current rows and only shows a toast.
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
		if (100003 == code) {
			lvPosition.setVisibility(View.GONE);
			layoutNoPosition.setVisibility(View.VISIBLE);
		} else {
			CustomToast.showToast(getActivity(), error);
		}
	}

	@Override
	public void doSearch(String searchContent) {
		LogUtils.i("ddddd"+searchContent);
		searchKey = searchContent;
		page = 1;
		showProgressDialog(true);
		// Cleared at once so the old results do not stay on screen while the new query loads; the
		// page-1 reply then calls setItems.
		positionAdapter.clearItems();
		ApiImpl.getInstance().getNewestPosition(typeId, searchKey, null, page, REFRESH_SIZE, this);
	}

	@Override
	public void doSearchType(int type) {
		LogUtils.i("gggg2");
		typeId = type;
		page = 1;
		showProgressDialog(true);
		positionAdapter.clearItems();
		// searchKey is kept, so the new type is combined with the last keyword.
		ApiImpl.getInstance().getNewestPosition(typeId, searchKey, null, page, REFRESH_SIZE, this);
	}
}
