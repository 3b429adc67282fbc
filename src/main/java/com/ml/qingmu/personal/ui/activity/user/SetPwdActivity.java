/*
 * Changes the user's password from an old password and a new one typed twice. The confirm button
 * is enabled only while both new-password fields are non-empty. On a tap, length and match are
 * checked locally before the old password and the new one are sent. On success the screen closes,
 * and when it was opened with isFromSetting 0 (also the default) it first opens
 * SetUserInfoActivity to continue the first-login flow.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.view.ClearEditText;

import org.json.JSONObject;

// 修改密码
public class SetPwdActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private ClearEditText etOldpwd;
    private ClearEditText etPwd; // 新密码
    private ClearEditText etPwdTwice; // 再次输入密码
    private TextView tvConfirm;
    private Intent intent;
    /**
     * A missing "isFromSetting" extra reads as 0, so the first-login behaviour is the default.
     */
    private int fromSetting; // 0为登录第一次设置, 1为设置页面来

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);

        initBase();
        initView();
    }

    private void initBase() {
        intent = getIntent();
        fromSetting = intent.getIntExtra("isFromSetting", 0);
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_set_pwd));
        etOldpwd = (ClearEditText) findViewById(R.id.et_oldpwd);
        etPwd = (ClearEditText) findViewById(R.id.et_pwd);
        etPwdTwice = (ClearEditText) findViewById(R.id.et_pwd_twice);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        // Only the two new-password fields gate the button. Each watcher checks its own new text
        // and reads the other field directly.
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s is this field's text after the change, so clearing it disables the button even
                // when the other field is filled.
                if (!TextUtils.isEmpty(etPwdTwice.getText().toString()) && s.length() > 0) {
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        etPwdTwice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(etPwd.getText().toString()) && s.length() > 0) {
                    tvConfirm.setEnabled(true);
                } else {
                    tvConfirm.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Starts disabled because the watchers fire only on later edits, and both fields begin
        // empty.
        tvConfirm.setEnabled(false);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                // The minimum is 6 characters, so "abc12" is rejected. Length is checked before
                // matching, so a short, mismatched pair reports only the length message.
                if(etPwd.getText().toString().length() < 6) {
                    CustomToast.showToast(this, "密码不能少于6位");
                } else if (!etPwd.getText().toString().equals(etPwdTwice.getText().toString())) {
                    CustomToast.showToast(this, "两次输入的密码不一致，请检查");
                } else {
                    showProgressDialog(true);
                    // After the match check both new fields are equal, so the second one is sent
                    // as the new password.
                    ApiImpl.getInstance().setPwd(etOldpwd.getText().toString()
                            , etPwdTwice.getText().toString(), this);
                }

                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        LogUtils.i("json=" + json);
        hideProgressDialog();
        CustomToast.showToast(this, "设置成功");
        if (fromSetting == 0) {
            Intent intent = new Intent(this, SetUserInfoActivity.class);
            startActivity(intent);
        }

        // Finishes in both modes, so going back from the next screen does not return here.
        finish();
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        // On an error the form keeps its contents and the button stays enabled, so the user can
        // retry.
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
