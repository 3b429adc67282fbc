/*
 * Shows a list of IntegralRecordModel entries decoded from a JSON array passed in the fragment
 * arguments, with no paging. onAttach saves the "content" argument, onCreateView inflates the
 * layout, initView binds an IntegralRecordAdapter to the XListView with pull refresh and pull load
 * turned off, and initData parses the saved string with Gson and gives the items to the adapter.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.IntegralRecordModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.adapter.IntegralRecordAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class IntegralObtainFragment extends BaseFragment implements XListView.IXListViewListener {
	private static final int REFRESH_SIZE = 20;
	private XListView lvIntegralRecord;
	private IntegralRecordAdapter integralRecordAdapter;
	private int page = 1;
	private int max_page;
	private String addLog;
	private List<IntegralRecordModel> recordModelList;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Read in onAttach so addLog is set before onCreateView reaches initData; with no
			// arguments it stays null and the list is empty.
			addLog = bundle.getString("content");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_integral_obtain, container, false);
		// initView must run before initData, because initData calls setItems on the adapter that
		// initView creates.
		initView();
		initData();
		return view;
	}

	private void initView() {
		lvIntegralRecord = (XListView) view.findViewById(R.id.lv_integral_record);
		integralRecordAdapter = new IntegralRecordAdapter(getActivity());
		lvIntegralRecord.setAdapter(integralRecordAdapter);
		lvIntegralRecord.setPullLoadEnable(false);
		lvIntegralRecord.setPullRefreshEnable(false);
		lvIntegralRecord.setXListViewListener(this);
	}

	private void initData() {
		loadData();
		recordModelList = new ArrayList<>();
		// A null or empty string skips parsing, so the adapter still receives an empty list rather
		// than null.
		if (!TextUtils.isEmpty(addLog)){
			Gson gson = new Gson();
			List<IntegralRecordModel> list = gson.fromJson(addLog, new TypeToken<List<IntegralRecordModel>>(){}.getType());
			recordModelList.addAll(list);
		}
		integralRecordAdapter.setItems(recordModelList);
	}

	private void loadData() {
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {
		// page grows only while it is below max_page; otherwise the footer is stopped after a
		// one-second delay and a toast says there is nothing more.
		if (page < max_page) {
			page++;
			loadData();
		} else {
			lvIntegralRecord.postDelayed(new Runnable() {
				@Override
				public void run() {
					lvIntegralRecord.stopLoadMore();
				}
			},1000);
			CustomToast.showToast(getActivity(), "没有更多信息了");
		}
	}
}
