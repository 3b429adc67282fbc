/*
 * Shows one project read-only from a ProjectsBean parcel passed under the "project" extra, in the
 * same layout pattern as the internship screen. onCreate reads the extra, looks up the views, then
 * fills them in that order. The project name goes into the company view and the description into
 * the work-content view. Without the extra, nothing is written.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.ProjectsBean;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.TimeRender;

public class ProjectExpActivity extends BaseActivity{
    private TextView tvPositionName,tvTimePeriod, tvCompany, tvWorkContent,tvAchievement,
            tvAchievementContent,tvTextWork;
    private Intent intent;
    private ProjectsBean projectsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_exp);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        // Without this extra, projectsBean stays null and initData leaves the views untouched.
        if (intent.hasExtra("project")) {
            projectsBean = intent.getParcelableExtra("project");
        }
    }

    private void initView(){
        showBackView();
        showTitleView(getResources().getString(R.string.text_project_exp));
        tvPositionName = (TextView) findViewById(R.id.tv_position_name);
        tvTimePeriod = (TextView) findViewById(R.id.tv_time_period);
        tvCompany = (TextView) findViewById(R.id.tv_company);
        tvWorkContent = (TextView) findViewById(R.id.tv_work_content);
        tvAchievementContent = (TextView) findViewById(R.id.tv_achievement_content);
    }
    private void initData(){
        if(projectsBean != null){
            tvPositionName.setText(projectsBean.getPosition());
            // The project name is shown in the view that the internship screen uses for the
            // company.
            tvCompany.setText(projectsBean.getName());
            String startTime = TimeRender.getDate("yyyy-MM", projectsBean.getBeginTime());
            String endTime;
            // An end time of 0 marks a project still running, which is shown as "至今" instead of a
            // formatted date.
            if (projectsBean.getEndTime() == 0) {
                endTime = "至今";
            } else {
                endTime = TimeRender.getDate("yyyy-MM", projectsBean.getEndTime());
            }
            tvTimePeriod.setText(startTime + "-" + endTime);
            tvWorkContent.setText(projectsBean.getDescription());
            // A null or empty performance shows the "暂无" placeholder.
            if (!TextUtils.isEmpty(projectsBean.getPerformance())) {
                tvAchievementContent.setText(projectsBean.getPerformance());
            }else {
                tvAchievementContent.setText("暂无");
            }
        }
    }
}
