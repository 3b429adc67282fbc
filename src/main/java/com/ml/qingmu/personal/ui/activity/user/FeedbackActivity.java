/*
 * Feedback form. The submit button trims both fields, rejects the submission if either is empty,
 * then posts the title and content. Success shows a thank-you toast and closes the screen. An
 * error shows the server message and stays open, so the text the user typed is kept.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.CustomToast;

import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private EditText etTitle;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_feedback));
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is registered with this listener, so onClick needs no view-id
        // switch.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            CustomToast.showToast(this, "标题和内容不能为空");
            return;
        }
        // The progress dialog shown here is hidden by both callbacks, whatever the outcome.
        showProgressDialog(true);
        ApiImpl.getInstance().postFeedback(title, content, this);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        CustomToast.showToast(this, "提交成功，感谢您的反馈");
        // The screen closes only on success, so the user can retry after an error without
        // retyping.
        finish();
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
