/*
 * Shows the user's collected works as a paged pull-to-refresh list. Each request goes through
 * ApiImpl with this activity as the listener. The shared page field chooses both which page is
 * asked for and how the reply is applied: page 1 replaces the list and later pages are appended.
 * onLoadMore advances page only while it is below max_page from the last reply, and onAPIError
 * steps it back after a failed load-more. Tapping a row opens SingleWorkActivity with that work's
 * id.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.WorksPageModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.CollectionWorksAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

public class CollectionWorksActivity extends BaseActivity implements OnResponseListener, XListView.IXListViewListener, AdapterView.OnItemClickListener{
    private XListView lvWorks;
    private CollectionWorksAdapter collectionWorksAdapter;
    /**
     * One-based page last requested; onRefresh resets it to 1.
     */
    private int page = 1;
    private static final int REFRESH_SIZE = 20;
    /**
     * Total page count from the last successful reply. It is 0 before the first reply arrives, so
     * a load-more before then goes to the "no more" branch.
     */
    private int max_page;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_works);
        initView();
        initData();
    }

    private void initView(){
        showBackView();
        showTitleView(getResources().getString(R.string.text_collection_works));
        lvWorks = (XListView) findViewById(R.id.lv_works);
        collectionWorksAdapter = new CollectionWorksAdapter(this);
        lvWorks.setAdapter(collectionWorksAdapter);
        lvWorks.setPullLoadEnable(true);
        lvWorks.setPullRefreshEnable(true);
        lvWorks.setXListViewListener(this);
        lvWorks.setOnItemClickListener(this);

    }
    private void initData(){
        loadData();
    }

    public void loadData(){
        showProgressDialog(true);
        ApiImpl.getInstance().getPersonalWorks(page+"", REFRESH_SIZE+"", this);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // page above 1 means this reply answers a load-more, so only the footer spinner is
        // stopped; otherwise the pull-down header is stopped.
        if (page > 1) {
            lvWorks.stopLoadMore();
        } else {
            lvWorks.stopRefresh();
        }
        Gson gson = new Gson();
        WorksPageModel worksPageModel = gson.fromJson(json.toString(),WorksPageModel.class);
        // Updated on every reply, so a refresh also picks up a changed page count.
        max_page = worksPageModel.getTotalPages();
        // An empty or missing data list leaves the adapter as it was and only shows a toast.
        if(worksPageModel.getData() != null && worksPageModel.getData().size() > 0){
            if(page > 1){
                collectionWorksAdapter.addItems(worksPageModel.getData());
            }else{
                collectionWorksAdapter.setItems(worksPageModel.getData());
            }
        }else{
            CustomToast.showToast(this, "暂无数据");
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (page > 1) {
            page--;
            lvWorks.stopLoadMore();
        } else {
            lvWorks.stopRefresh();
        }
        CustomToast.showToast(this, error);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // With page 2 and max_page 3, this requests page 3; once page reaches 3, later pulls take
        // the else branch.
        if(page < max_page){
            page++;
            loadData();
        }else {
            // The footer is stopped after 1000 ms rather than at once, so its spinner is seen
            // briefly before the toast.
            lvWorks.postDelayed(new Runnable(){
                @Override
                public void run() {
                    lvWorks.stopLoadMore();
                }},1000L);
            CustomToast.showToast(this,"没有更多信息了");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this,SingleWorkActivity.class);
        // The list position counts XListView header rows, so they are subtracted to index the
        // adapter; with one header, position 1 maps to item 0.
        intent.putExtra("id",collectionWorksAdapter.getItem(position-lvWorks.getHeaderViewsCount()).getId());
        startActivity(intent);
    }
}
