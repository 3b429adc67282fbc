/*
 * Verification-code login screen. initView fills the phone field with the username saved after an
 * earlier successful login and routes three buttons to onClick. Requesting a code sends the phone,
 * a getSign signature and the timestamp used to make it. Logging in sends the phone and the code.
 * Both replies come back through onAPISuccess or onAPIError, which tell them apart by URL. A
 * successful login parses the user, starts the chat-server login, saves the phone, and replaces
 * the task with the main screen or, for a user without a password, the set-password screen.
 */
package com.ml.qingmu.personal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.UserModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.user.SetPwdActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.ml.qingmu.personal.view.ClearEditText;

import org.json.JSONObject;

import java.security.MessageDigest;

/**
 * @Description: 验证码登录页面（启动页）
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private ClearEditText etPhone;
    private EditText etCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        showTitleView(getResources().getString(R.string.title_login));
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        // With an empty default, the first launch shows a blank field. The value is only written
        // in onAPISuccess after a login succeeds.
        etPhone.setText(SharedPrefUtils.getString(this, "username", ""));
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_pwd_login).setOnClickListener(this);
    }

    /**
     * 获取验证码的签名：手机号 + 时间戳 + APIKEY 的md5（小写十六进制）
     */
    public static String getSign(String phone, long timestamp) {
        try {
            // The signed text is the phone, then the timestamp as decimal milliseconds, then the
            // API key, joined with no separator and encoded as UTF-8. The server can only match it
            // if it receives the same timestamp.
            byte[] bytes = MessageDigest.getInstance("MD5").digest((phone + timestamp + ApiImpl.APIKEY).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff stops a negative byte being sign-extended, so byte -1 prints
                // as "ff". A 16-byte MD5 digest therefore becomes exactly 32 lowercase hex
                // characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any exception, such as the digest or charset being unavailable, yields an empty
            // string instead of a signature, and the caller still sends the request.
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // The phone is read and trimmed once for every button. The password-login branch ignores
        // it.
        String phone = etPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.tv_get_code:
                if (TextUtils.isEmpty(phone)) {
                    CustomToast.showToast(this, "请输入手机号");
                    return;
                }
                // One timestamp value feeds both the signature and the request argument. Reading
                // the clock twice could make the two differ.
                long timestamp = System.currentTimeMillis();
                showProgressDialog(true);
                // The fourth argument is 0 here. ResetPwdActivity passes 1 to the same method.
                ApiImpl.getInstance().getAttachCode(phone, getSign(phone, timestamp), timestamp, 0, this);
                break;
            case R.id.tv_login:
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(etCode.getText().toString())) {
                    CustomToast.showToast(this, "请输入手机号和验证码");
                    return;
                }
                showProgressDialog(true);
                // A code login passes null for the password. ResetPwdActivity uses the same call
                // with 1 as the last argument.
                ApiImpl.getInstance().doLogin(phone, null, etCode.getText().toString().trim(), 0, 0, this);
                break;
            case R.id.tv_pwd_login:
                startActivity(new Intent(this, PwdLoginActivity.class));
                break;
        }
    }

    /**
     * 登录聊天服务器
     */
    private void huanxinLogin(String username) {
        // The chat account name is the user id turned into a string. The callback runs after this
        // method returns, so the app login below does not wait for it.
        EMClient.getInstance().login(username, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtils.i("登录聊天服务器成功！");
                // Loading groups and conversations after the chat login is what later lets the
                // conversation list and chat screen read them from the chat client.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onError(int i, String s) {
                // A chat login failure is only logged. The app login still continues to the next
                // screen.
                LogUtils.i("登录聊天服务器失败！");
            }
        });
    }

    @Override
    public void onAPISuccess(String url, JSONObject response) {
        hideProgressDialog();
        // Both requests report to this one callback. The code-sent reply stops here and stays on
        // this screen.
        if (ApiImpl.GET_ATTACH_CODE.equals(url)) {
            CustomToast.showToast(this, "验证码已发送");
            return;
        }
        CustomToast.showToast(this, "登录成功");
        // If parsing gives null, the chat login and saving the phone are skipped, but the main
        // screen still opens.
        UserModel userModel = new Gson().fromJson(response.optString("data"), UserModel.class);
        Intent intent = new Intent(this, MainActivity.class);
        if (userModel != null) {
            huanxinLogin(userModel.getId() + "");
            //保存登录名
            SharedPrefUtils.setString(this, "username", etPhone.getText().toString().trim());
            //第一次登录（尚未设置密码）先设置密码
            if (!userModel.hasPassword()) {
                intent = new Intent(this, SetPwdActivity.class);
            }
        }
        // NEW_TASK together with CLEAR_TASK removes this screen and any below it, so Back from the
        // next screen does not return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAPIError(String url, int statusCode, String err_msg) {
        hideProgressDialog();
        CustomToast.showToast(this, err_msg);
    }
}
