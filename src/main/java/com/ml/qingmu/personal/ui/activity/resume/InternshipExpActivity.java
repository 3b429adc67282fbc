/*
 * Shows one internship read-only from an InternshipsBean parcel passed under the "internship"
 * extra. onCreate reads the extra first, then looks up the views, then fills them, and initData
 * depends on both earlier steps. Without the extra, the views keep whatever the layout gives them.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.InternshipsBean;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.TimeRender;

public class InternshipExpActivity extends BaseActivity{
    private TextView tvPositionName,tvTimePeriod, tvCompany, tvWorkContent,
    tvAchievementContent;
    private Intent intent;
    private InternshipsBean internshipsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_internship_exp);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        // Without this extra, internshipsBean stays null and initData writes nothing.
        if (intent.hasExtra("internship")) {
            internshipsBean = intent.getParcelableExtra("internship");
        }
    }

    private void initView(){
        showBackView();
        showTitleView(getResources().getString(R.string.text_internship_exp));
        tvPositionName = (TextView) findViewById(R.id.tv_position_name);
        tvTimePeriod = (TextView) findViewById(R.id.tv_time_period);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvWorkContent = (TextView) findViewById(R.id.tv_work_content);
        tvAchievementContent = (TextView) findViewById(R.id.tv_achievement_content);
    }
    private void initData(){
        if(internshipsBean != null){
            tvPositionName.setText(internshipsBean.getPosition());
            tvCompany.setText(internshipsBean.getCompany());
            // Both ends are formatted by TimeRender with the "yyyy-MM" pattern and shown as
            // "start-end".
            String startTime = TimeRender.getDate("yyyy-MM", internshipsBean.getBeginTime());
            String endTime;
            // An end time of 0 marks an internship still in progress, which is shown with the
            // fixed label "至今" instead of a date.
            if (internshipsBean.getEndTime() == 0) {
                endTime = "至今";
            } else {
                endTime = TimeRender.getDate("yyyy-MM", internshipsBean.getEndTime());
            }
            tvTimePeriod.setText(startTime + "-" + endTime);
            tvWorkContent.setText(internshipsBean.getJobContent());
            // A null or empty performance text is replaced by the "暂无" placeholder, so the field
            // is never left blank.
            if (!TextUtils.isEmpty(internshipsBean.getJobPerformance())) {
                tvAchievementContent.setText(internshipsBean.getJobPerformance());
            }else {
                tvAchievementContent.setText("暂无");
            }
        }
    }
}
