/*
 * Shows the user settings screen, where two check boxes save on/off switches to shared preferences
 * and a set of text rows each open another screen, start a share panel, or log the user out. Every
 * row sends its click to onClick, which picks an action by view id. Logout runs in two steps.
 * ApiImpl sends the request with this activity as its OnResponseListener, and then onAPISuccess or
 * onAPIError closes the progress dialog. On success the chat session and the cookie are also
 * cleared and the login screen is opened.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.ml.qingmu.personal.Constants;
import com.ml.qingmu.personal.Defaultcontent;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OkHttpManager;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.LoginActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

/**
 * 设置界面
 *
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    /**
     * Views are looked up once in initView and kept so that click and checked-change listeners can
     * be attached to them.
     */
    private TextView tvUserAgreement;
    private TextView tvModifyPwd;
    private TextView tvFeedback;
    private TextView tvInvite;
    private TextView tvAboutUs;
    private TextView tvLogout;

    /**
     * These toggles mirror the preference keys "mobile_network_available" and "push_available",
     * which store 1 for on and 0 for off.
     */
    private CheckBox cbNetworkAvailable;
    private CheckBox cbMsgPush;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // initView has to run after setContentView, because each of its findViewById calls
        // searches the layout that setContentView installs.
        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_settings));
        tvModifyPwd = (TextView) findViewById(R.id.tv_modify_pwd);
        cbNetworkAvailable = (CheckBox) findViewById(R.id.cb_network_available);
        cbMsgPush = (CheckBox) findViewById(R.id.cb_msg_push);
        tvFeedback = (TextView) findViewById(R.id.tv_feedback);
        tvUserAgreement = (TextView) findViewById(R.id.tv_user_agreement);
        tvInvite = (TextView) findViewById(R.id.tv_invite);
        tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        tvLogout = (TextView) findViewById(R.id.tv_logout);

        // A missing key defaults to 1, so both switches start checked on first use. Any stored
        // value other than 1 reads as unchecked.
        boolean netWorkAvailable = SharedPrefUtils.getInt(this, "mobile_network_available", 1) == 1;
        cbNetworkAvailable.setChecked(netWorkAvailable);

        boolean pushAvailable = SharedPrefUtils.getInt(this, "push_available", 1) == 1;
        cbMsgPush.setChecked(pushAvailable);
        // The listeners are attached only after the initial setChecked calls, so loading the saved
        // state does not write it back. From here on, each toggle is saved at once.
        cbNetworkAvailable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtils.setInt(SettingsActivity.this, "mobile_network_available", isChecked ? 1 : 0);
            }
        });
        cbMsgPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPrefUtils.setInt(SettingsActivity.this, "push_available", isChecked ? 1 : 0);
            }
        });
        // All six rows share this activity as their click listener, and onClick tells them apart
        // by view id.
        tvModifyPwd.setOnClickListener(this);
        tvFeedback.setOnClickListener(this);
        tvUserAgreement.setOnClickListener(this);
        tvInvite.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    private void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //用户协议页面
            case R.id.tv_user_agreement:
                setIntent(AgreementActivity.class);
                break;
            //修改密码界面
            case R.id.tv_modify_pwd:
                Intent intent = new Intent(this, SetPwdActivity.class);
                // SetPwdActivity gets the int extra isFromSetting set to 1, unlike the plain
                // setIntent launches used for the other rows.
                intent.putExtra("isFromSetting", 1);
                startActivity(intent);
                break;
            //反馈意见
            case R.id.tv_feedback:
                setIntent(FeedbackActivity.class);
                break;
            //邀请好友
            case R.id.tv_invite:
                // Builds a share panel offering WEIXIN, WEIXIN_CIRCLE, SINA and QQ. The title,
                // text and link come from Defaultcontent, and the image is the file logo11.png
                // under Constants.PROJECT_FOLDER_PATH. Share results come back through
                // umShareListener.
                ShareAction shareAction = new ShareAction(this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                        .withTitle(Defaultcontent.title)
                        .withText(Defaultcontent.text)
                        .withMedia(new UMImage(this, Constants.PROJECT_FOLDER_PATH + "logo11.png"))
                        .withTargetUrl(Defaultcontent.url)
                        .setCallback(umShareListener);
                shareAction.open();
                break;
            //关于我们
            case R.id.tv_about_us:
                setIntent(AboutActivity.class);
                break;
            //退出登录
            case R.id.tv_logout:
                // The dialog is dismissed once the logout reply or its error arrives.
                showProgressDialog(true);
                // The reply arrives in onAPISuccess or onAPIError on this activity, tagged with
                // the request path as its flag.
                ApiImpl.getInstance().doLogout(this);
                break;
            default:
                break;
        }
    }

    /**
     * This overloads Activity.setIntent(Intent) by parameter type. It leaves the activity's own
     * intent unchanged and only starts cls.
     */
    private void setIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        // The dialog is hidden before the flag is checked, so a reply with any flag closes it, not
        // only the logout reply.
        hideProgressDialog();
        switch (flag) {
            case "/api/user/logout":
                //退出登录后将保存的cookie删除
                EMClient.getInstance().logout(false, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        LogUtils.i("huanxin logout: onSuccess");
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String error) {
                        LogUtils.i("huanxin logout: onError");
                    }
                });
                OkHttpManager.getInstance().deleteCookie();
                Intent intent = new Intent(this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK finishes every activity in the current task,
                // this one included, so pressing Back on the login screen cannot return to the
                // signed-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int error, String errorMsg) {
        // Any failed request shows the server's message as a toast and changes no local state, so
        // the user stays logged in and can try again.
        hideProgressDialog();
        CustomToast.showToast(this, errorMsg);
    }

    /**
     * This field initializer runs when the activity is constructed, so the listener already exists
     * before any click can use it in onClick.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // The check compares the enum constant's name, so the WEIXIN_FAVORITE target shows a
            // saved message and every other platform shows a shared message. The toast embeds the
            // platform's toString.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(SettingsActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(SettingsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(SettingsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The throwable may be null, so its message is logged only when one is present.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(SettingsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
