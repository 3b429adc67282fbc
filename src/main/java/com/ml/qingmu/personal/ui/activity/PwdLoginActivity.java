/*
 * Signs a user in with phone number and password, then opens the main screen. Typing in either
 * field decides whether the login button is enabled. Pressing the button calls ApiImpl.doLogin
 * with this activity as the listener, so the reply arrives in onAPISuccess or onAPIError. On
 * success the remembered password and the phone number are saved through SharedPrefUtils, and
 * initView and initData read them back on the next launch. The chat client login then starts
 * through checkPermission; if storage permission must be requested first, the user id waits in
 * chatUserId until onRequestPermissionsResult arrives.
 */
package com.ml.qingmu.personal.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.UserModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.user.ResetPwdActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.ml.qingmu.personal.view.ClearEditText;

import org.json.JSONObject;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * @Description: 密码登陆页面
 */

public class PwdLoginActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult; the two
     * must stay equal or the permission result is ignored.
     */
    private static final int RequestPermissionCode = 100;
    private ClearEditText etPhone;
    private EditText etPwd;
    private ImageView ivVisible;
    private TextView tvLogin, tvRememberPwd, tvPwdForget;
    /**
     * Set only on the path that asks for permission, and read back when the grant arrives, because
     * the permission callback carries no user id.
     */
    private String chatUserId;// 等待授权结果时要登录聊天服务器的用户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_pwd_login));
        etPhone = (ClearEditText) findViewById(R.id.et_phone);
        etPwd = (EditText) findViewById(R.id.et_pwd);

        // Prefills the phone field with the login name saved by onAPISuccess; it is an empty
        // string on first use.
        etPhone.setText(SharedPrefUtils.getString(PwdLoginActivity.this, "username", ""));

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled only when both fields are non-empty; this watcher checks
                // the new phone text s against the current password. tvLogin is only looked up
                // further down, which works because the prefill on the line above runs before this
                // watcher is attached.
                if (!TextUtils.isEmpty(etPwd.getText().toString()) && s.length() > 0) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the phone watcher: s is the new password, checked together with the
                // current phone text.
                if (!TextUtils.isEmpty(etPhone.getText().toString()) && s.length() > 0) {
                    tvLogin.setEnabled(true);
                } else {
                    tvLogin.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ivVisible = (ImageView) findViewById(R.id.iv_visible);

        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvRememberPwd = (TextView) findViewById(R.id.tv_remember_pwd);
        tvPwdForget = (TextView) findViewById(R.id.tv_pwd_forget);
        // Starts disabled; initData's setText on the password field fires the watcher and
        // re-enables the button when a saved phone and a saved password both exist.
        tvLogin.setEnabled(false);
        // The password is masked by default; iv_visible toggles between this input type and the
        // visible variation.
        etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        ivVisible.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvRememberPwd.setOnClickListener(this);
        tvPwdForget.setOnClickListener(this);

    }

    private void initData() {
        // 记住密码时，取回保存的密码
        String pwd = SharedPrefUtils.getString(PwdLoginActivity.this, "pwd", "");
        // The remember toggle's selected state doubles as the flag read in onAPISuccess, so a
        // saved non-empty password means remember was on last time.
        tvRememberPwd.setSelected(!TextUtils.isEmpty(pwd));
        etPwd.setText(pwd);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_login:
                showProgressDialog(true);
                // Sends the raw field text; the null and the two zeros are the remaining doLogin
                // arguments. The reply comes back asynchronously to onAPISuccess or onAPIError,
                // and onAPIError hides the dialog shown here.
                ApiImpl.getInstance().doLogin(etPhone.getText().toString(), etPwd.getText().toString(), null, 0, 0, this);
                break;
            case R.id.iv_visible:
                // The icon's selected state records whether the password is shown; each tap flips
                // it and swaps the input type to match.
                if (ivVisible.isSelected()) {
                    ivVisible.setSelected(false);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    ivVisible.setSelected(true);
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                break;
            case R.id.tv_remember_pwd:
                // Only flips the flag; nothing is saved until a login succeeds.
                tvRememberPwd.setSelected(tvRememberPwd.isSelected() ? false : true);
                break;
            case R.id.tv_pwd_forget:
                intent = new Intent(PwdLoginActivity.this, ResetPwdActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Logs in to the chat client under the given user id. On success it loads groups and
     * conversations into the client; errors are only logged.
     */
    private void huanxinLogin(String username) {
        try {
            // The login is asynchronous, and onAPISuccess finishes this activity right after
            // starting it, so the callback touches no views of this screen.
            EMClient.getInstance().login(username, "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                @Override
                public void onSuccess() {

                    LogUtils.i("登录聊天服务器成功！");
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();

                }

                @Override
                public void onProgress(int i, String s) {
                }

                @Override
                public void onError(int i, String s) {

                    LogUtils.i("登录聊天服务器失败！");
                }
            });
        } catch (SQLiteCantOpenDatabaseException e) {
            // A database that cannot be opened is reported to the user as a missing app permission
            // to enable in settings.
            CustomToast.showLongToast(PwdLoginActivity.this, "当前应用权限未开启，请前往设置中开启！");

        }
    }
    /**
     * 处理权限请求结果：已授权则登录聊天服务器，否则提示开启权限
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only RequestPermissionCode is handled; any other request code does nothing.
        switch (requestCode) {

            case RequestPermissionCode:

                // Only the first result is checked, matching the single WRITE_EXTERNAL_STORAGE
                // entry requested in checkPermission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    huanxinLogin(chatUserId);

                } else {
                    CustomToast.showLongToast(PwdLoginActivity.this, "当前应用权限未开启，请前往设置中开启！");

                }
                break;

        }
    }

    private void checkPermission(String username) {

        // Runtime permission checks apply from API 23; below that the chat login starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            int result = ContextCompat.checkSelfPermission(PwdLoginActivity.this, WRITE_EXTERNAL_STORAGE);
            if (result != PackageManager.PERMISSION_GRANTED) {
                //没有权限,向用户请求权限
                chatUserId = username;
                // The answer comes back through onRequestPermissionsResult, which logs in with the
                // stored chatUserId.
                ActivityCompat.requestPermissions(PwdLoginActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);
            } else {
                //已经授权
                huanxinLogin(username);
            }
        } else {
            huanxinLogin(username);
        }

    }

    @Override
    public void onAPISuccess(String url, JSONObject response) {
        Gson gson = new Gson();

        CustomToast.showToast(PwdLoginActivity.this, "登录成功");
        // The user payload sits under "data"; Gson returns null for a missing or empty string,
        // which skips the chat login and the name save but still opens the main screen.
        UserModel userModel = gson.fromJson(response.optString("data"), UserModel.class);
        // The remember choice is applied only after the server accepts the login; when it is
        // unchecked, any earlier saved password is cleared.
        if (tvRememberPwd.isSelected()) {
            SharedPrefUtils.setString(PwdLoginActivity.this, "pwd", etPwd.getText().toString());
        } else {
            SharedPrefUtils.setString(PwdLoginActivity.this, "pwd", "");
        }
        if (userModel != null) {
            // The chat account is keyed by the numeric user id as text, e.g. id 42 becomes "42".
            checkPermission(userModel.getId() + "");
            //保存登录名
            SharedPrefUtils.setString(PwdLoginActivity.this, "username", etPhone.getText().toString());
        }

        Intent intent = new Intent(PwdLoginActivity.this, MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen does not
        // return to login.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onAPIError(String url, int statusCode, String err_msg) {
        // Dismisses the dialog shown on tap and shows the server's message; the fields stay filled
        // for a retry.
        hideProgressDialog();
        CustomToast.showToast(this, err_msg);
    }
}
