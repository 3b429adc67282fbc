/*
 * Lets the user create or edit one internship entry of a résumé, then save or delete it through
 * ApiImpl. An "internship" parcelable in the launching intent sets internshipId, which turns on
 * edit mode: the fields are pre-filled and a delete action appears. Without that extra the id
 * stays 0 and saving creates a new entry. Text fields are edited in EditInfoActivity, and request
 * codes 1003–1006 route each returned "content" back to its TextView. Dates come from a picker
 * whose target is picked by dateSet. Server replies arrive in onAPISuccess or onAPIError, and both
 * close the progress dialog.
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
import com.ml.qingmu.personal.models.InternshipsBean;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.EditInfoActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.TimeRender;
import com.ml.qingmu.personal.view.MyDatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class AddInternshipExpActivity extends BaseActivity implements
        View.OnClickListener, DatePickerDialog.OnDateSetListener , OnResponseListener{
    private RelativeLayout layoutPositionName;
    private TextView tvPositionName;
    private RelativeLayout layoutCompanyName;
    private TextView tvCompanyName;
    private TextView tvStart;
    private TextView tvEnd;
    private RelativeLayout layoutWorks;
    private TextView tvWorkContent;
    private RelativeLayout layoutAchievement;
    private TextView tvAchievement;
    private TextView tvSafe;

    private Intent intent;
    /**
     * Holds the entry passed in for editing; it stays null in create mode, and initData then
     * leaves the layout's default texts in place.
     */
    private InternshipsBean internshipsBean;
    /**
     * A value of 0 means a new entry. Any other value shows the delete action, enables the
     * tv_action delete case and is sent as the id on save.
     */
    private int internshipId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_internship_exp);
        // initBase must run first, because initView reads internshipId to decide whether to show
        // the delete action, and initData needs the views found by initView.
        initBase();
        initView();
        initData();
    }

    private void initBase(){
        intent=getIntent();
        // If the extra is absent, the bean and id keep their defaults, so the screen works in
        // create mode.
        if (intent.hasExtra("internship")){
            internshipsBean=intent.getParcelableExtra("internship");
            internshipId=internshipsBean.getId();
        }
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.text_internship_exp));
        // The delete action appears only for an existing entry, since deleting needs a server id.
        if(internshipId!=0){
            showTextRightAction(getResources().getString(R.string.btn_delete),this);
        }

        layoutPositionName = (RelativeLayout) findViewById(R.id.layout_position_name);
        tvPositionName = (TextView) findViewById(R.id.tv_position_name);
        layoutCompanyName = (RelativeLayout) findViewById(R.id.layout_company_name);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvStart = (TextView) findViewById(R.id.tv_start);
        tvEnd = (TextView) findViewById(R.id.tv_end);
        layoutWorks = (RelativeLayout) findViewById(R.id.layout_works);
        tvWorkContent = (TextView) findViewById(R.id.tv_work_content);
        layoutAchievement = (RelativeLayout) findViewById(R.id.layout_achievement);
        tvAchievement = (TextView) findViewById(R.id.tv_achievement);
        tvSafe = (TextView) findViewById(R.id.tv_safe);


        layoutPositionName.setOnClickListener(this);
        layoutCompanyName.setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        layoutWorks.setOnClickListener(this);
        layoutAchievement.setOnClickListener(this);
        tvSafe.setOnClickListener(this);
    }

    private void initData(){
        if(internshipsBean!=null){
            tvPositionName.setText(internshipsBean.getPosition());
            tvCompanyName.setText(internshipsBean.getCompany());
            tvStart.setText(TimeRender.getDate("yyyy-MM-dd",internshipsBean.getBeginTime()));
            // An end time of 0 stands for an ongoing internship and is shown as "至今". The save
            // path turns "至今" back into 0, so the value survives a round trip.
            if (internshipsBean.getEndTime()==0){
                tvEnd.setText("至今");
            }else {
                tvEnd.setText(TimeRender.getDate("yyyy-MM-dd",internshipsBean.getEndTime()));
            }
            tvWorkContent.setText(internshipsBean.getJobContent());
            // An empty performance is not written, so the achievement view keeps its default text.
            // On save that text is compared with input_no_ness to treat the field as unfilled.
            if (!TextUtils.isEmpty(internshipsBean.getJobPerformance())){
                tvAchievement.setText(internshipsBean.getJobPerformance());
            }
        }
    }

    /**
     * Tells onDateSet which field the picker is for: 1 means the start date and 2 the end date.
     * onClick sets it just before the picker opens.
     */
    private int dateSet;

    private void showDatePicker() {
        // The picker always opens on the current date, not on the date already shown in the field.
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
     * Sends the label, the current text when it is not empty, and a maximum length to the editor.
     * reqCode comes back in onActivityResult to pick the field to update.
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
        // A cancelled edit returns a result other than RESULT_OK, so the field keeps its old text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1003:
                    tvPositionName.setText(data.getStringExtra("content"));
                    break;
                case 1004:
                    tvCompanyName.setText(data.getStringExtra("content"));
                    break;
                case 1005:
                    tvWorkContent.setText(data.getStringExtra("content"));
                    break;
                case 1006:
                    tvAchievement.setText(data.getStringExtra("content"));
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_position_name:
                // The maximum lengths passed are 10 characters for the position name, 20 for the
                // company, and 200 each for the work content and the achievement.
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_position_name), tvPositionName.getText().toString(), 1003, 10);
                break;
            case R.id.layout_company_name:
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_company_name), tvCompanyName.getText().toString(), 1004, 20);
                break;

            case R.id.tv_start:
                dateSet=1;
                showDatePicker();
                break;
            case R.id.tv_end:
                dateSet=2;
                // tvStart still shows the input_select_hint text until a start date is picked. The
                // end date is blocked until then, because onDateSet parses tvStart to compare the
                // two dates.
                if (tvStart.getText().toString().equals(getResources().getString(R.string.input_select_hint))) {
                    CustomToast.showToast(this, "请先设置起始日期");
                }
                else {
                showDatePicker();
                }
                break;

            case R.id.layout_works:
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_work), tvWorkContent.getText().toString(), 1005, 200);
                break;
            case R.id.layout_achievement:
                setIntent(EditInfoActivity.class, getResources().getString(R.string.text_achievement), tvAchievement.getText().toString(), 1006, 200);
                break;

            case R.id.tv_safe:
                // The checks run in order and stop at the first empty required field. The toast
                // names that field, and no request is sent. Achievement is the only optional
                // field.
                if (TextUtils.isEmpty(tvPositionName.getText().toString())) {
                    CustomToast.showToast(this, "请填写职位名称");
                } else if (TextUtils.isEmpty(tvCompanyName.getText().toString())) {
                    CustomToast.showToast(this, "请填写公司名称");
                } else if (tvStart.getText().toString().equals(getResources().getString(R.string.input_select_hint))) {
                    CustomToast.showToast(this, "请填写时间段");
                } else if (TextUtils.isEmpty(tvEnd.getText().toString())) {
                    CustomToast.showToast(this, "请填写时间段");
                } else if(TextUtils.isEmpty(tvWorkContent.getText().toString())){
                    CustomToast.showToast(this, "请填写工作内容");
                }
                else{
                    // The start text is always a "yyyy-MM-dd" string written by onDateSet or
                    // initData. It is turned into epoch milliseconds and sent as a string.
                    long beginTime = TimeRender.getTime("yyyy-MM-dd",tvStart.getText().toString()).getTime();
                    long endTime;
                    String performance=null;
                    if (tvEnd.getText().toString().equals("至今")){
                        endTime=0;
                    }else {
                        Date endDate = TimeRender.getTime("yyyy-MM-dd",tvEnd.getText().toString());
                        // If the end text cannot be parsed, the current time is used as the end
                        // time.
                        endTime = endDate != null ? endDate.getTime() : System.currentTimeMillis();
                    }
                    // Achievement text equal to the input_no_ness placeholder means nothing was
                    // entered, so performance stays null.
                    if(!tvAchievement.getText().toString().equals(getResources().getString(R.string.input_no_ness))){
                        performance=tvAchievement.getText().toString();
                    }
                    showProgressDialog(true);
                    // A null id creates the entry and an id string updates it. Both calls share
                    // the "/internship/modify" flag handled in onAPISuccess.
                    if(internshipId==0) {
                        ApiImpl.getInstance().setInternship(null, beginTime + "",endTime+"",
                                tvCompanyName.getText().toString(), tvPositionName.getText().toString(), tvWorkContent.getText().toString(), performance, this);
                    }else {
                        ApiImpl.getInstance().setInternship(internshipId+"", beginTime + "", endTime+"",
                                tvCompanyName.getText().toString(), tvPositionName.getText().toString(), tvWorkContent.getText().toString(), performance, this);
                    }
                }

                break;

                case R.id.tv_action:
                if(internshipId!=0){
                    showProgressDialog(true);
                    ApiImpl.getInstance().deleteInternship(internshipId+"",this);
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
                // The end date must be strictly later than the start date, so an end date on the
                // same day as the start is rejected.
                if(TimeRender.getTime("yyyy-MM-dd",year+"-"+month+"-"+day).getTime()<=TimeRender.getTime("yyyy-MM-dd",tvStart.getText().toString()).getTime()){
                    CustomToast.showToast(this, "结束日期应大于起始日期");
                }else {
                    // Picking today's date as the end stores "至今", which is then saved as end time
                    // 0.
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
            case "/api/personal/cv/internship/modify":
                CustomToast.showToast(this,"保存成功");
                setResult(RESULT_OK);
                finish();
                break;
            case "/api/personal/cv/internship/delete":
                CustomToast.showToast(this,"删除成功");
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
