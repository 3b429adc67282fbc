/*
 * First step of the forgot-password flow. It uses the same code-request and code-login API calls
 * as LoginActivity, reuses LoginActivity.getSign for the signature, and passes 1 where
 * LoginActivity passes 0. The two replies are told apart by URL in onAPISuccess. A successful code
 * check opens SetPwdActivity with an isFromSetting extra and finishes this screen.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.LoginActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.ClearEditText;

import org.json.JSONObject;

/**
 * @Description: 忘记密码：验证码验证后重新设置密码
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private ClearEditText etPhone;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        initView();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_reset_pwd));
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(phone)) {
                    CustomToast.showToast(this, "请输入手机号");
                    return;
                }
                // One timestamp goes into both the signature and the request, the same pairing
                // LoginActivity relies on.
                long timestamp = System.currentTimeMillis();
                showProgressDialog(true);
                // The fourth argument 1 is the only difference from the login screen's code
                // request.
                ApiImpl.getInstance().getAttachCode(phone, LoginActivity.getSign(phone, timestamp), timestamp, 1, this);
                break;
            case R.id.tv_next:
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(etCode.getText().toString())) {
                    CustomToast.showToast(this, "请输入手机号和验证码");
                    return;
                }
                showProgressDialog(true);
                // The code is checked through the login call with a null password and 1 as the
                // last argument.
                ApiImpl.getInstance().doLogin(phone, null, etCode.getText().toString().trim(), 0, 1, this);
                break;
        }
    }

    @Override
    public void onAPISuccess(String url, JSONObject response) {
        hideProgressDialog();
        // The code-sent reply ends here and stays on this screen for the code to be entered.
        if (ApiImpl.GET_ATTACH_CODE.equals(url)) {
            CustomToast.showToast(this, "验证码已发送");
            return;
        }
        //验证通过，设置新密码
        Intent intent = new Intent(this, SetPwdActivity.class);
        // isFromSetting is set to 1 for SetPwdActivity. No task flags are set, so unlike
        // LoginActivity the screens below stay on the back stack, and only this one is finished.
        intent.putExtra("isFromSetting", 1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAPIError(String url, int statusCode, String err_msg) {
        hideProgressDialog();
        CustomToast.showToast(this, err_msg);
    }
}
