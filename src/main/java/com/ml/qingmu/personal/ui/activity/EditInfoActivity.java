/*
 * Screen for editing one text value. The caller passes a title, the current content and a maximum
 * length as Intent extras. The edited text comes back as the "content" extra with RESULT_OK. The
 * confirm action in the title bar only returns a result when the field is not empty.
 */
package com.ml.qingmu.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.view.ClearEditText;

/**
 * 编辑信息
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    private Intent intent;
    private String title;
    private ClearEditText etInfo;
    private TextView tvLength;
    private int contentLength;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
            content = intent.getStringExtra("content");
            // 30 is used when the "content_length" extra is absent. Without a "title" extra this
            // whole branch is skipped, which leaves content null and contentLength at 0.
            contentLength = intent.getIntExtra("content_length", 30);
        } else {
            title = "";
        }
    }

    private void initView() {
        showBackView();
        showTitleView(title);
        showTextRightAction(getString(R.string.btn_confirm), this);
        etInfo = (ClearEditText) findViewById(R.id.et_info);
        tvLength = (TextView) findViewById(R.id.tv_length);
        // Shows the limit itself; nothing in this class updates it as the user types.
        tvLength.setText(contentLength + "");
        etInfo.setFilters(new InputFilter[]{new InputFilter.LengthFilter(contentLength)});
        // This runs after the filter is set because filters also apply to setText, so preset
        // content longer than contentLength is cut to fit.
        etInfo.setText(content);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_action:
                // With an empty field, tapping confirm does nothing and the screen stays open.
                if (!TextUtils.isEmpty(etInfo.getText().toString())) {
                    // A fresh Intent, separate from the field, carries only the result back to the
                    // caller.
                    Intent intent = new Intent();
                    intent.putExtra("content", etInfo.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

}
