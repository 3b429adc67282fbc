/*
 * Shows the user's current and total points and offers daily sign-in, newbie tasks, an invite
 * share and a points record. initData fetches the points through ApiImpl. Replies to the fetch and
 * to the sign-in both come back to onAPISuccess, routed by request path. Other screens ask for a
 * reload by setting the "refresh_integral" preference to 1, which onResume consumes; a successful
 * sign-in in turn sets "refresh_userinfo" for other screens.
 */
package com.ml.qingmu.personal.ui.activity.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.ml.qingmu.personal.Constants;
import com.ml.qingmu.personal.Defaultcontent;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.IntegralModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;

import org.json.JSONObject;

/**
 * 我的积分页面
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {
    private LinearLayout layoutIntegral, layoutCredit;
    private TextView tvIntegral, tvCredit, tvDesc;
    private RelativeLayout layoutSign, layoutNewbieTask, layoutInvite;
    private TextView tvSign, tvTask;
    /**
     * Last points reply; it is replaced by both the fetch and the sign-in reply, and read when the
     * record screen opens.
     */
    private IntegralModel integralModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot flag: it is reset to 0 before reloading, so each request triggers one reload;
        // NewbieTaskActivity sets it after completing a task.
        if (SharedPrefUtils.getInt(IntegralActivity.this, "refresh_integral", 0) == 1) {
            SharedPrefUtils.setInt(IntegralActivity.this, "refresh_integral", 0);
            initData();
        }
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.text_integral));
        // Adds the title bar's right button; its clicks reach onClick as btn_action_one.
        showRightViewOne(R.mipmap.more422x, this);
        layoutIntegral = (LinearLayout) findViewById(R.id.layout_integral);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        layoutCredit = (LinearLayout) findViewById(R.id.layout_credit);
        tvCredit = (TextView) findViewById(R.id.tv_credit);
        tvDesc = (TextView) findViewById(R.id.tv_desc);
        layoutSign = (RelativeLayout) findViewById(R.id.layout_sign);
        layoutNewbieTask = (RelativeLayout) findViewById(R.id.layout_newbie_task);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvTask = (TextView) findViewById(R.id.tv_task);
        layoutInvite = (RelativeLayout) findViewById(R.id.layout_invite);

        layoutIntegral.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        layoutNewbieTask.setOnClickListener(this);
        layoutInvite.setOnClickListener(this);
    }

    private void initData() {
        showProgressDialog(true);
        ApiImpl.getInstance().getIntegral(this);
    }

    /**
     * Starts a screen that needs no extras.
     */
    private void setIntent(Class<?> cla) {
        Intent intent = new Intent(IntegralActivity.this, cla);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_integral:
                Intent intent = new Intent(IntegralActivity.this, IntegralRecordActivity.class);
                // Passes the add and cost logs from the last fetched points;
                // IntegralRecordActivity gives each log to one tab.
                intent.putExtra("addLog", integralModel.getAddLog());
                intent.putExtra("costLog", integralModel.getCostLog());
                startActivity(intent);
                break;
            case R.id.tv_sign:
                showProgressDialog(true);
                // Sign-in is sent as task id "1" through the same doTask call the newbie task
                // screen uses with ids from its list.
                ApiImpl.getInstance().doTask("1", this);
                break;
            case R.id.layout_newbie_task:
                setIntent(NewbieTaskActivity.class);
                break;

            //分享
            case R.id.layout_invite:

                // Offers four share targets. The title, text and link come from Defaultcontent,
                // the image is logo.png under the project folder, and results go to
                // umShareListener.
                ShareAction shareAction = new ShareAction(IntegralActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ)
                        .withTitle(Defaultcontent.title)
                        .withText(Defaultcontent.text)
                        .withMedia(new UMImage(IntegralActivity.this, Constants.PROJECT_FOLDER_PATH + "logo.png"))
                        .withTargetUrl(Defaultcontent.url)
                        .setCallback(umShareListener);

                shareAction.open();

                break;
            // The title bar's right button opens the points explanation page; as the last case, it
            // needs no break.
            case R.id.btn_action_one:

                //点击跳转至积分说明页面
                setIntent(IntegralDescActivity.class);

        }
    }

    @Override
    public void onAPISuccess(String url, JSONObject response) {
        hideProgressDialog();
        Gson gson = new Gson();

        // Both requests share this listener, so the path tells which reply this is; other paths
        // only hide the dialog.
        switch (url) {

            //获取该用户的积分信息
            case "/api/personal/integral":
                integralModel = gson.fromJson(response.optString("data"), IntegralModel.class);
                // When "data" is an empty object "{}", the numbers already shown stay as they are.
                if (!response.optString("data").equals("{}")) {
                    tvIntegral.setText(integralModel.getCurrent() + "");
                    tvCredit.setText(integralModel.getTotal() + "");
                }
                break;
            case "/api/personal/integral/complete_task":
                CustomToast.showToast(IntegralActivity.this, "签到成功");
                SharedPrefUtils.setInt(this, "refresh_userinfo", 1);
                // Marks sign-in as done and disables the button, so it cannot be pressed again on
                // this screen.
                tvSign.setSelected(tvSign.isSelected() ? false : true);
                tvSign.setText(R.string.text_signed);
                tvSign.setEnabled(false);
                // The sign-in reply carries the updated points in the same shape as the fetch, so
                // the labels update without another request.
                integralModel = gson.fromJson(response.optString("data"), IntegralModel.class);
                if (!response.optString("data").equals("{}")) {
                    tvIntegral.setText(integralModel.getCurrent() + "");
                    tvCredit.setText(integralModel.getTotal() + "");
                }
                break;
        }
    }

    @Override
    public void onAPIError(String url, int statusCode, String err_msg) {
        hideProgressDialog();
        CustomToast.showToast(IntegralActivity.this, err_msg);

    }
    //-------------------------分享的方法-----------------------
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            // Compares by enum constant name, so a WeChat favourite gets a "saved" toast instead
            // of "shared".
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(IntegralActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(IntegralActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * @descrption 分享错误的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(IntegralActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            // The cause may be null; only a non-null cause is logged.
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(IntegralActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
