/*
 * Shows the detail of one resume delivery and the employer's feedback on it. The delivery id comes
 * from the launching intent. initData shows a progress dialog and asks ApiImpl for the detail with
 * this activity as listener, and whichever callback arrives hides the dialog. On success the
 * "data" object is parsed with Gson into ResumeFeedbackModel.DataBean, and its job fields,
 * feedback status and message fill the views; on failure the error text is toasted.
 */
package com.ml.qingmu.personal.ui.activity.session;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.ResumeFeedbackModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.TimeRender;

import org.json.JSONObject;

/**
 * 投递记录页面
 */
public class PostRecordActivity extends BaseActivity implements OnResponseListener {

    private Intent intent;
    private int deliverId;

    private ImageView ivPic;
    private TextView tvPositionName;
    private TextView tvSalary;
    private TextView tvCompany;
    private TextView tvAddr;
    private TextView tvEducation;
    private TextView tvDateline;
    private TextView tvState;
    private TextView tvTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_record);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        // Defaults to -1 when the extra is absent, and that value is still sent in the request.
        deliverId = intent.getIntExtra("id", -1);
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_post_record));

        ivPic = (ImageView) findViewById(R.id.iv_pic);
        tvPositionName = (TextView) findViewById(R.id.tv_position_name);
        tvSalary = (TextView) findViewById(R.id.tv_salary);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvEducation = (TextView) findViewById(R.id.tv_education);
        tvDateline = (TextView) findViewById(R.id.tv_dateline);
        tvState = (TextView) findViewById(R.id.tv_state);
        tvTip = (TextView) findViewById(R.id.tv_tip);
    }

    private void initData() {
        showProgressDialog(true);
        ApiImpl.getInstance().getDeliverDetail(deliverId, this);
    }

    /**
     * Maps feedback codes 0 to 5 to their labels, for example 3 to 面试通知; any other code returns
     * null.
     */
    private String matchFeedbackStatus(int status) {
        String feedback_status = null;
        switch (status) {
            case 0:
                feedback_status = "未处理";
                break;
            case 1:
                feedback_status = "不合适";
                break;
            case 2:
                feedback_status = "存档待定";
                break;
            case 3:
                feedback_status = "面试通知";
                break;
            case 4:
                feedback_status = "面试不通过";
                break;
            case 5:
                feedback_status = "面试通过";
                break;
        }
        return feedback_status;
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        Gson gson = new Gson();
        // Only the "data" member of the response is parsed; its job sub-object supplies every view
        // except status and tip.
        ResumeFeedbackModel.DataBean feedbackDetailModel = gson.fromJson(json.optString("data"), ResumeFeedbackModel.DataBean.class);
        // The icon is fetched through the attachment path, keyed by the job's companyIcon md5
        // value.
        ImageUtils.setListImage(this, "/attachment?md5=" + feedbackDetailModel
                .getJob().getCompanyIcon(), ivPic);

        tvCompany.setText(feedbackDetailModel.getJob().getCompanyName());
        tvPositionName.setText(feedbackDetailModel.getJob().getName());
        // Joins the salary bounds with a dash and 元, so bounds 3000 and 5000 show as 3000-5000元.
        tvSalary.setText(feedbackDetailModel.getJob().getSalaryMin() + "-" + feedbackDetailModel.getJob().getSalaryMax() + "元");
        tvAddr.setText(feedbackDetailModel.getJob().getAddr());
        tvEducation.setText(feedbackDetailModel.getJob().getQualifications());
        // The deadline is formatted by TimeRender in year-month-day hour:minute form after the
        // 截止投递 label.
        tvDateline.setText("截止投递：" + TimeRender.getDate("yyyy-MM-dd HH:mm", feedbackDetailModel.getJob().getDeadline()));
        tvState.setText(matchFeedbackStatus(feedbackDetailModel.getStatus()));
        // A null or empty message shows the 暂无内容 placeholder instead.
        if (TextUtils.isEmpty(feedbackDetailModel.getMessage())) {
            tvTip.setText("暂无内容");
        } else {
            tvTip.setText(feedbackDetailModel.getMessage());
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        // The error path also hides the dialog, so the screen is not left blocked.
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
