/*
 * Base class for screens whose layout includes the shared title bar. Its helpers find the back
 * button, title text, right text action and right icon button by id, make them visible and attach
 * click listeners. It also owns one lazily created ProgressDialog with a loading message. The
 * dialog is shown and hidden on request and dismissed in onDestroy, so it does not outlive the
 * window.
 */
package com.ml.qingmu.personal.ui;

import android.app.ProgressDialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ml.qingmu.personal.R;

/**
 * 界面基类：标题栏（layout_title，由各界面布局 include）和进度对话框
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    /** 显示左上角返回按钮，点击关闭当前界面 */
    public void showBackView() {
        // Must run after setContentView; if the layout has no R.id.back, findViewById returns null
        // and this line throws.
        ImageButton back = (ImageButton) findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 设置标题 */
    public TextView showTitleView(String title) {
        // Returns the TextView so callers can restyle or update it later.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(title);
        return tvTitle;
    }

    /** 显示右侧文字按钮 */
    public TextView showTextRightAction(String text, View.OnClickListener listener) {
        TextView tvAction = (TextView) findViewById(R.id.tv_action);
        tvAction.setText(text);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setOnClickListener(listener);
        return tvAction;
    }

    /** 显示右侧图标按钮 */
    public ImageButton showRightViewOne(int icon, View.OnClickListener listener) {
        ImageButton btn = (ImageButton) findViewById(R.id.btn_action_one);
        btn.setImageResource(icon);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
        return btn;
    }

    /** 显示进度对话框，已显示时不重复弹出 */
    public void showProgressDialog(boolean cancelable) {
        // Created once and then reused, so repeated calls keep a single dialog instance.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.text_loading));
        }
        // Applied on every call, so the latest caller's choice holds even when the dialog is
        // already showing.
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so no dialog window is left attached to a finished
        // activity.
        hideProgressDialog();
        super.onDestroy();
    }
}
