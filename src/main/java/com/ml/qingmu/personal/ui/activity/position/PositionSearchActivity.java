/*
 * Lists job positions page by page in a pull-to-refresh list. A type of 0 from the intent chooses
 * recommended positions; any other value chooses newest positions filtered by positionType. page
 * and max_page are shared by loadData, the refresh and load-more callbacks, and both reply
 * handlers. Page 1 replaces the list and later pages append to it. Tapping a row opens
 * PositionDetailActivity for that position.
 */
package com.ml.qingmu.personal.ui.activity.position;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.PositionModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.PositionAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

public class PositionSearchActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener, OnResponseListener {
	
	private XListView lvPosition;
	private PositionAdapter positionAdapter;
	/**
	 * The number of positions asked for per page.
	 */
	private static final int REFRESH_SIZE = 20;
	private int type;
	private String searchKey;
	private String title;
	private Intent intent;
	private int positionType;
	/**
	 * The page currently requested, starting at 1. max_page stays 0 until the first reply sets it
	 * from the total page count.
	 */
	private int page = 1;
	private int max_page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_search);
		initBase();
		initView();
		initData();
	}

	/**
	 * An explicit "title" extra takes priority, then the search key, then an empty string. A
	 * search for "java" with no title therefore shows "java".
	 */
	private void initBase() {
		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		positionType = intent.getIntExtra("positionType", 0);
		if (intent.hasExtra("searchKey")){
			searchKey = intent.getStringExtra("searchKey");
			title = searchKey;
		}
		if (intent.hasExtra("title")){
			title = intent.getStringExtra("title");
		}else if (title == null) {
			title = "";
		}
	}

	private void initView() {
		showBackView();
		showTitleView(title);
		lvPosition = (XListView)findViewById(R.id.lv_position);
		positionAdapter = new PositionAdapter(this);
		lvPosition.setAdapter(positionAdapter);
		lvPosition.setPullLoadEnable(true);
		lvPosition.setPullRefreshEnable(true);
		lvPosition.setXListViewListener(this);
		lvPosition.setOnItemClickListener(this);
	}

	private void initData() {
		loadData();
	}

	public void loadData() {
		showProgressDialog(true);
		// searchKey can be null when no "searchKey" extra was given, and it is passed through as
		// is.
		if (type == 0){
			ApiImpl.getInstance().getRecommendPosition(searchKey, null, page+"", REFRESH_SIZE+"", this);
		}else {
			ApiImpl.getInstance().getNewestPosition(positionType, searchKey, null, page, REFRESH_SIZE, this);
		}
		
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadData();
	}

	/**
	 * Asks for the next page only while more remain. Otherwise the load-more footer closes after
	 * one second and a no-more-data toast shows.
	 */
	@Override
	public void onLoadMore() {
		if (page < max_page){
			page ++;
			loadData();
		}else {
			lvPosition.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					lvPosition.stopLoadMore();
				}
			}, 1000);
			CustomToast.showToast(this, "没有更多信息了");
		}
		
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, PositionDetailActivity.class);
		// XListView counts its header views in the row position, so they are subtracted before
		// indexing the adapter.
		intent.putExtra("id", positionAdapter.getItem(position-lvPosition.getHeaderViewsCount()).getId());
		startActivity(intent);
	}

	@Override
	public void onAPISuccess(String flag, JSONObject json) {
		hideProgressDialog();
		// Page 1 replies come from a refresh or the first load, and later pages come from
		// load-more, so the matching indicator is stopped.
		if (page > 1){
			lvPosition.stopLoadMore();
		}else {
			lvPosition.stopRefresh();
		}
		
		Gson gson = new Gson();
		PositionModel positionModel = gson.fromJson(json.toString(), PositionModel.class);
		max_page = positionModel.getTotalPages();
		
		// An empty page keeps the current list on screen and shows a no-data toast.
		if (positionModel.getData()!=null&&positionModel.getData().size()>0){
			if (page>1){
				positionAdapter.addItems(positionModel.getData());
			}else {
				positionAdapter.setItems(positionModel.getData());
			}
		}else {
			CustomToast.showToast(PositionSearchActivity.this, "暂无数据");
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
		CustomToast.showToast(this, error);
	}

}
