/*
 * Shows the user's saved positions in a pull-to-refresh, load-more list and lets the user select
 * entries and delete them in one request. loadData asks for the current page with a page size of
 * 20. onAPISuccess then either replaces or appends the items, depending on whether page is 1, and
 * records the total page count that onLoadMore checks. The selection lives in the adapter; the
 * select-all and delete buttons change it, and after each change a message 0 to the handler
 * rewrites the delete button's count label. Tapping a row opens that position's detail screen.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.PositionModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionDetailActivity;
import com.ml.qingmu.personal.ui.adapter.PositionAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.xlistview.XListView;

import org.json.JSONObject;

// 职位收藏
public class CollectionPositionActivity extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener
                        , OnResponseListener, View.OnClickListener {

    private XListView lvPosition;
    private PositionAdapter positionAdapter;
    private TextView tvAll;
    private TextView tvDelete;

    /**
     * Page size sent with every list request; pages are numbered from 1.
     */
    private static final int REFRESH_SIZE = 20;
    private int page = 1;
    /**
     * Total page count from the last successful list response. It stays 0 until the first response
     * arrives, so a load-more before then takes the "no more" branch.
     */
    private int max_page;

    /**
     * Message 0 rebuilds the delete label from the localized delete text and the selected count,
     * so three selected items give the delete text followed by "(3)".
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    tvDelete.setText(getResources().getString(R.string.btn_delete)
                            + "(" + positionAdapter.getSelectedList().size() + ")");

                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_position);
        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_collect_position));
        lvPosition = (XListView) findViewById(R.id.lv_position);
        tvAll = (TextView) findViewById(R.id.tv_all);
        tvDelete = (TextView) findViewById(R.id.tv_delete);

        // The adapter receives the same handler that this activity messages after its own
        // selection changes.
        positionAdapter = new PositionAdapter(this, true, handler);
        lvPosition.setAdapter(positionAdapter);

        lvPosition.setPullLoadEnable(true);
        lvPosition.setPullRefreshEnable(true);
        lvPosition.setXListViewListener(this);
        lvPosition.setOnItemClickListener(this);
        tvAll.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
    }

    private void initData() {
        loadData();
    }

    public void loadData() {
        showProgressDialog(true);
        // Page and size are sent as strings, and the reply comes back to onAPISuccess or
        // onAPIError tagged with the list endpoint path.
        ApiImpl.getInstance().getCollectionPositionList(page + "", REFRESH_SIZE + "", this);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes onAPISuccess replace the items instead of appending them.
        page = 1;
        loadData();
    }

    @Override
    public void onLoadMore() {
        // More pages remain only while page is below max_page. For example, page 3 of 3 shows the
        // toast and stops the footer after a one-second delay instead of sending a request.
        if (page < max_page) {
            page = page + 1;
            loadData();
        } else {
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
        // Click positions count the list's header views, so the header count is subtracted to get
        // the adapter index.
        intent.putExtra("id", positionAdapter.getItem(position - lvPosition.getHeaderViewsCount()).getId());
        startActivity(intent);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        switch (flag) {
            case "/api/job/collection/list":
                // page tells which gesture is pending: above 1 means load-more, otherwise it is a
                // refresh or the first load.
                if (page > 1) {
                    lvPosition.stopLoadMore();
                } else {
                    lvPosition.stopRefresh();
                }
                Gson gson = new Gson();
                PositionModel positionModel = gson.fromJson(json.toString(), PositionModel.class);
                // The total is refreshed on every list response, so growth or shrinkage of the
                // collection is picked up.
                max_page = positionModel.getTotalPages();
                // An empty page changes no items and only shows a toast, so on a refresh the
                // previously shown rows stay.
                if (positionModel.getData() != null && positionModel.getData().size() > 0) {
                    if (page > 1) {
                        positionAdapter.addItems(positionModel.getData());
                    } else {
                        positionAdapter.setItems(positionModel.getData());
                    }
                } else {
                    CustomToast.showToast(this, "暂无数据");
                }
                break;
            case "/api/job/collection/delete": // 删除收藏
                CustomToast.showToast(this, "删除成功");
                // Each selected item is removed from the adapter's list only if contains finds it,
                // which depends on the model's equality. Afterwards the selection is cleared and
                // message 0 resets the label to a count of 0.
                for (int i = 0; i < positionAdapter.getSelectedList().size(); i++) {
                    if (positionAdapter.getItems().contains(positionAdapter.getSelectedList().get(i))) {
                        positionAdapter.getItems().remove(positionAdapter.getSelectedList().get(i));
                    }
                }
                positionAdapter.getSelectedList().clear();
                positionAdapter.notifyDataSetChanged();
                handler.obtainMessage(0).sendToTarget();
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        // A failed load-more gives its page back, so the next one asks for it again.
        if (flag.equals("/api/job/collection/list")) {
            if (page > 1) {
                page--;
                lvPosition.stopLoadMore();
            } else {
                lvPosition.stopRefresh();
            }
        }
        CustomToast.showToast(this, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all: // 全选
                // The branch is chosen by comparing the button's current text with the "all"
                // string, and the text is then flipped so the next tap does the opposite.
                if (tvAll.getText().toString().equals(getResources().getString(R.string.btn_all))) {
                    tvAll.setText(R.string.btn_cancel_all);
                    positionAdapter.toggleAll();
                    positionAdapter.notifyDataSetChanged();
                    handler.obtainMessage(0).sendToTarget();
                } else {
                    tvAll.setText(R.string.btn_all);
                    positionAdapter.toggleCancelAll();
                    positionAdapter.notifyDataSetChanged();
                    handler.obtainMessage(0).sendToTarget();
                }
                break;
            case R.id.tv_delete: // 删除
                // An empty selection makes the tap do nothing. Ids are joined with a trailing
                // comma, so ids 7 and 9 give "7,9,". The selection is kept until the delete
                // response, which uses it to remove the rows locally.
                if (positionAdapter.getSelectedList().size() != 0) {
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < positionAdapter.getSelectedList().size(); i++) {
                        sb.append(positionAdapter.getSelectedList().get(i).getId());
                        sb.append(",");
                    }
                    showProgressDialog(true);
                    ApiImpl.getInstance().deleteCollection(sb.toString(), this);
                }

                break;
        }
    }
}
