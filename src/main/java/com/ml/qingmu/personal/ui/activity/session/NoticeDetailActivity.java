/*
 * Notice detail screen. It shows the title passed in the intent right away, then requests the full
 * notice by its intent id. On success it overwrites the title and fills in the time and content.
 * On error it shows a toast and keeps the intent title.
 */
package com.ml.qingmu.personal.ui.activity.session;

import android.os.Bundle;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.TimeRender;

import org.json.JSONObject;

/**
 * 通知详情界面
 */
public class NoticeDetailActivity extends BaseActivity implements OnResponseListener {

    private TextView tvTitle, tvTime, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail);
        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_notice_detail));
        tvTitle = (TextView) findViewById(R.id.tv_notice_title);
        tvTime = (TextView) findViewById(R.id.tv_notice_time);
        tvContent = (TextView) findViewById(R.id.tv_notice_content);
        // Setting the title before the request gives the screen something to show while it loads
        // or if the request fails.
        tvTitle.setText(getIntent().getStringExtra("title"));
    }

    private void initData() {
        showProgressDialog(true);
        // A missing id extra defaults to 0, and the request is still sent with it.
        ApiImpl.getInstance().getNoticeDetail(getIntent().getIntExtra("id", 0), this);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        JSONObject data = json.optJSONObject("data");
        // Without a data object the fields keep what initView set, and the time stays empty.
        if (data != null) {
            tvTitle.setText(data.optString("title"));
            // optLong returns 0 when the time field is absent, and that 0 is still formatted as
            // yyyy-MM-dd HH:mm.
            tvTime.setText(TimeRender.getDate("yyyy-MM-dd HH:mm", data.optLong("time")));
            tvContent.setText(data.optString("content"));
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
