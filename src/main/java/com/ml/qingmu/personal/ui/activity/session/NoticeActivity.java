/*
 * Shows locally stored notifications in an XListView and opens a detail screen for the tapped one.
 * onCreate builds the list and adapter, then loadData reads every notification from the DBDao
 * singleton and hands a non-empty list to the adapter. Pull-to-refresh and load-more are switched
 * off in initView, so the listener callbacks run only if they are enabled again. onRefresh and
 * onLoadMore reload the whole query either way, since loadData does not use page.
 */
package com.ml.qingmu.personal.ui.activity.session;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.models.NoticeModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.NoticeAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.xlistview.XListView;

import java.util.List;

/**
 * 通知列表界面
 */
public class NoticeActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {

    private XListView lvNotice;
    private NoticeAdapter noticeAdapter;

    private int max_page;
    private int page = 1;
    private static final int REFRESH_SIZE = 20;

    private List<NoticeModel> noticeModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_notice));

        lvNotice = (XListView) findViewById(R.id.lv_notice);
        noticeAdapter = new NoticeAdapter(this);
        lvNotice.setAdapter(noticeAdapter);
        lvNotice.setPullLoadEnable(false);
        lvNotice.setPullRefreshEnable(false);
        lvNotice.setXListViewListener(this);
        lvNotice.setOnItemClickListener(this);
    }

    private void initData() {
        loadData();
    }

    private void loadData() {
    	noticeModels = DBDao.getInstance().queryAllNotify();
    	Log.i("malong", "malong+noticeModels="+noticeModels.size());
    	// An empty or null result leaves whatever the adapter already holds.
    	if(noticeModels!=null && noticeModels.size()>0){
    		noticeAdapter.setItems(noticeModels);
    	}
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // With page at 1 and max_page at its default 0, this check fails, so the else branch stops
        // loading after one second and shows the no-more toast.
        if (page < max_page) {
            page++;
            loadData();
        } else {
            // 一秒后，停止加载更多
            lvNotice.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lvNotice.stopLoadMore();
                }
            }, 1000);
            CustomToast.showToast(this, "没有更多信息了");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NoticeDetailActivity.class);
        // Positions from the list include header views, so the header count is subtracted; with
        // one header, tapping position 1 reads adapter item 0.
        intent.putExtra("title", noticeAdapter.getItem(position - lvNotice.getHeaderViewsCount()).getTitle());
        // The message id is stored as a string and parsed here; a non-numeric id throws
        // NumberFormatException.
        intent.putExtra("id", Integer.parseInt(noticeAdapter.getItem(position - lvNotice.getHeaderViewsCount()).getMsgId()));
        startActivity(intent);
    }
}
