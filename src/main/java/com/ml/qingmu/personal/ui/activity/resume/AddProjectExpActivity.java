/*
 * Lets the user create or edit one project entry of a résumé, then save or delete it through
 * ApiImpl. A "project" parcelable in the launching intent sets projectId, which turns on edit mode
 * with pre-filled fields and a delete action. A projectId of 0 means saving creates a new entry.
 * Four text fields are edited in EditInfoActivity and come back by request codes 1003–1006. The
 * start and end dates come from one shared picker, routed by dateSet. Replies from the server
 * close the progress dialog, and a successful save or delete finishes the screen with RESULT_OK.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.ProjectsBean;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.EditInfoActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.TimeRender;
import com.ml.qingmu.personal.view.MyDatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AddProjectExpActivity extends BaseActivity implements
        View.OnClickListener, DatePickerDialog.OnDateSetListener , OnResponseListener{
    private RelativeLayout layoutProjectName;
    private TextView tvProjectName;
    private RelativeLayout layoutProjectRole;
    private TextView tvProjectRole;
    private TextView tvStart;
    private TextView tvEnd;
    private RelativeLayout layoutProjectDesc;
    private TextView tvProjectDesc;
    private RelativeLayout layoutProjectAchievement;
    private TextView tvProjectAchievement;
    private TextView tvSafe;

    private Intent intent;
    /**
     * Holds the entry passed in for editing; it stays null in create mode, and initData then skips
     * pre-filling.
     */
    private ProjectsBean projectsBean;
    /**
     * A value of 0 means a new entry. Any other value shows the delete action, enables the
     * tv_action delete case and is sent as the id on save.
     */
    private int projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project_exp);
        // initBase runs before initView because initView reads projectId to decide whether to show
        // the delete action. initData runs last because it writes into the views that initView
        // finds.
        initBase();
        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.text_project_exp));
        // The delete action is offered only for an entry that already has a server id.
        if(projectId!=0){
            showTextRightAction(getResources().getString(R.string.btn_delete),this);
        }
        layoutProjectName = (RelativeLayout) findViewById(R.id.layout_project_name);
        tvProjectName = (TextView) findViewById(R.id.tv_project_name);
        layoutProjectRole = (RelativeLayout) findViewById(R.id.layout_project_role);
        tvProjectRole = (TextView) findViewById(R.id.tv_project_role);
        layoutProjectDesc = (RelativeLayout) findViewById(R.id.layout_project_desc);
        tvProjectDesc = (TextView) findViewById(R.id.tv_project_desc);
        layoutProjectAchievement = (RelativeLayout) findViewById(R.id.layout_project_achievement);
        tvProjectAchievement = (TextView) findViewById(R.id.tv_project_achievement);
        tvSafe = (TextView) findViewById(R.id.tv_safe);

        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        tvSafe = (TextView) findViewById(R.id.tv_safe);

        layoutProjectName.setOnClickListener(this);
        layoutProjectRole.setOnClickListener(this);
        layoutProjectDesc.setOnClickListener(this);
        layoutProjectAchievement.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvSafe.setOnClickListener(this);
    }

    private void initBase(){
        intent=getIntent();
        // If the extra is absent, the bean stays null and projectId stays 0, which selects create
        // mode.
        if (intent.hasExtra("project")){
            projectsBean=intent.getParcelableExtra("project");
            projectId=projectsBean.getId();
        }
    }

    private void initData(){
        if(projectsBean!=null){
            tvProjectName.setText(projectsBean.getName());
            tvProjectRole.setText(projectsBean.getPosition());
            tvStart.setText(TimeRender.getDate("yyyy-MM-dd",projectsBean.getBeginTime()));
            // An end time of 0 marks an ongoing project and is shown as "至今". Saving turns "至今"
            // back into 0.
            if(projectsBean.getEndTime()==0){
                tvEnd.setText("至今");
            }else {
                tvEnd.setText(TimeRender.getDate("yyyy-MM-dd",projectsBean.getEndTime()));
            }
            tvProjectDesc.setText(projectsBean.getDescription());
            // An empty performance is not written, so the view keeps its default text. On save
            // that text is compared with input_no_ness to treat the field as unfilled.
            if (!TextUtils.isEmpty(projectsBean.getPerformance())){
                tvProjectAchievement.setText(projectsBean.getPerformance());
            }
        }
    }

    /**
     * Routes the picked date in onDateSet: 1 means the start field and 2 the end field. It is set
     * in onClick before each picker is shown.
     */
    private int dateSet;

    private void showDatePicker() {
        // The picker opens on today's date every time, whatever the field currently shows.
        final Calendar c = Calendar.getInstance(
                Locale.getDefault());
        Date date=new Date();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);

        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        // 直接创建一个DatePickerDialog对话框实例，并将它显示出来
        new MyDatePickerDialog(this, this, year, month, day).show();
    }

    /**
     * Passes the label, the current text when it is not empty, and a maximum length to the editor.
     * reqCode comes back in onActivityResult to select the field to update.
     */
    private void setIntent(Class<?> cls, String title, String content, int reqCode, int textLength) {

        Intent intent = new Intent(this, cls);
        intent.putExtra("title", title);
        if (!TextUtils.isEmpty(content))
            intent.putExtra("content", content);
        intent.putExtra("content_length", textLength);

        startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any result other than RESULT_OK, such as a cancel, the field keeps its old text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    tvProjectName.setText(data.getStringExtra("content"));
                    break;
                case 1004:
                    tvProjectRole.setText(data.getStringExtra("content"));
                    break;
                case 1005:
                    tvProjectDesc.setText(data.getStringExtra("content"));
                    break;
                case 1006:
                    tvProjectAchievement.setText(data.getStringExtra("content"));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_start:
                dateSet=1;
                showDatePicker();
                break;
            case R.id.tv_end:
                dateSet=2;
                // tvStart shows the input_select_hint text until a start date is picked. The end
                // date is refused before then, because onDateSet parses tvStart to compare the two
                // dates.
                if (tvStart.getText().toString().equals(getResources().getString(R.string.input_select_hint))) {
                    CustomToast.showToast(this, "请先设置起始日期");
                }
                else {
                    showDatePicker();
                }
                break;
            case R.id.tv_safe:

                // Validation runs in order and stops at the first failure. Name, role and
                // description are checked before the dates. Achievement is the only optional
                // field.
                if (TextUtils.isEmpty(tvProjectName.getText().toString())) {
                    CustomToast.showToast(this, "请填写项目名称");
                } else if (TextUtils.isEmpty(tvProjectRole.getText().toString())) {
                        CustomToast.showToast(this, "请填写项目角色");
                } else if (TextUtils.isEmpty(tvProjectDesc.getText().toString())) {
                    CustomToast.showToast(this, "请项目描述");
                }
                else if (tvStart.getText().toString().equals(getResources().getString(R.string.input_select_hint))) {
                    CustomToast.showToast(this, "请填写时间段");
                } else if (TextUtils.isEmpty(tvEnd.getText().toString())) {
                    CustomToast.showToast(this, "请填写时间段");
                } else{
                    // The start text is a "yyyy-MM-dd" string from onDateSet or initData. It
                    // becomes epoch milliseconds, sent as a string.
                    long beginTime = TimeRender.getTime("yyyy-MM-dd",tvStart.getText().toString()).getTime();
                    long endTime;
                    String performance=null;
                    if (tvEnd.getText().toString().equals("至今")){
                        endTime=0;
                    }else {
                        Date endDate = TimeRender.getTime("yyyy-MM-dd",tvEnd.getText().toString());
                        // If the end text fails to parse, the current time is used as the end
                        // time.
                        endTime = endDate != null ? endDate.getTime() : System.currentTimeMillis();
                    }
                    // Achievement text equal to the input_no_ness placeholder means the field was
                    // left empty, so null is sent.
                    if(!tvProjectAchievement.getText().toString().equals(getResources().getString(R.string.input_no_ness))){
                        performance=tvProjectAchievement.getText().toString();
                    }
                    showProgressDialog(true);
                    // A null id creates the project and an id string updates it. Both calls reach
                    // the "/project/modify" case in onAPISuccess.
                    if(projectId==0){
                        ApiImpl.getInstance().setProject(null,beginTime+"",endTime+"",
                                tvProjectName.getText().toString(),tvProjectRole.getText().toString(),tvProjectDesc.getText().toString(),performance,this);
                    }else {
                        ApiImpl.getInstance().setProject(projectId+"",beginTime+"",endTime+"",
                                tvProjectName.getText().toString(),tvProjectRole.getText().toString(),tvProjectDesc.getText().toString(),performance,this);
                    }
                }

                break;

            case R.id.layout_project_name:
                // The maximum lengths passed are 20 characters for the name and the role, and 200
                // each for the description and the achievement.
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_project_name), tvProjectName.getText().toString(), 1003,20);
                break;
            case R.id.layout_project_role:
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_project_role), tvProjectRole.getText().toString(), 1004, 20);
                break;

            case R.id.layout_project_desc:
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_project_desc), tvProjectDesc.getText().toString(), 1005, 200);
                break;
            case R.id.layout_project_achievement:
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_project_achievement), tvProjectAchievement.getText().toString(), 1006, 200);
                break;

            case R.id.tv_action:
                // This guard keeps a delete from being sent without an id, even if tv_action is
                // clicked in create mode.
                if(projectId!=0){
                    showProgressDialog(true);
                    ApiImpl.getInstance().deleteProject(projectId+"",this);
                }

                break;


            default:
                break;
        }
    }


    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        String month;
        String day;
        if(monthOfYear+1<10){
            month="0"+(monthOfYear+1);
        }else {
            month=""+(monthOfYear+1);
        }
        if(dayOfMonth<10){
            day="0"+dayOfMonth;
        }else {
            day=""+dayOfMonth;
        }
        switch (dateSet){
            case 1:
                tvStart.setText(year+"-"+month+"-"+day);
                break;
            case 2:
                // The end date must come strictly after the start date, so an end on the same day
                // as the start shows a toast and leaves tvEnd unchanged.
                if(TimeRender.getTime("yyyy-MM-dd",year+"-"+month+"-"+day).getTime()<=TimeRender.getTime("yyyy-MM-dd",tvStart.getText().toString()).getTime()){
                    CustomToast.showToast(this, "结束日期应大于起始日期");
                }else {
                    // An end date equal to today is stored as "至今", which is saved as end time 0.
                    if(TimeRender.getDate("yyyy-MM-dd").equals(year+"-"+month+"-"+day)){
                        tvEnd.setText("至今");
                    }else {
                        tvEnd.setText(year + "-" + month + "-" + day);
                    }
                }
                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject jsonObject) {
        hideProgressDialog();
        switch (flag){
            case "/api/personal/cv/project/delete":
                CustomToast.showToast(this,"删除成功");
                setResult(RESULT_OK);
                finish();
                break;
            case "/api/personal/cv/project/modify":
                CustomToast.showToast(this,"保存成功");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int errorCode, String errorMsg) {
        hideProgressDialog();
        CustomToast.showToast(this,errorMsg);
    }
}
