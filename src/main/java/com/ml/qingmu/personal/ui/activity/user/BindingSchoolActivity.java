/*
 * Collects a student number, ID number, school, degree and major, verifies the student against the
 * server, then either binds the verified record or saves the typed values. With fromSettings 0 or
 * missing it adds a skip action and sends the user to MainActivity when done. With 1 it pre-fills
 * the fields and locks the whole form if already bound. Text fields are edited in EditInfoActivity
 * through request codes 1011 to 1014, and degree through a dialog. Once both number and ID are
 * filled, a verification request sets isBinding, which decides what the confirm button sends.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.VerifyStudentModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.EditInfoActivity;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.CustomDialog2;
import com.ml.qingmu.personal.view.WheelView;

import org.json.JSONObject;

/**
 * 绑定学校页面
 */
public class BindingSchoolActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    /**
     * Launching intent, read once in initBase for the settings flag and pre-filled values.
     */
    private Intent intent;

    private RelativeLayout layoutStuNo;
    private RelativeLayout layoutId;
    private RelativeLayout layoutUniversity;
    private RelativeLayout layoutDegree;
    private RelativeLayout layoutMajor;
    private TextView tvStuNo;
    private TextView tvId;
    private TextView tvUniversity;
    private TextView tvDegree;
    private TextView tvMajor;
    private TextView tvConfirm;

    private WheelView wheel;
    /**
     * Held as a field so the positive button listener can read the selected degree from it.
     */
    private CustomDialog2 dialog2;

    // 来自设置页面
    private int isFromSettings;
    // 是否已绑定学校
    private boolean isBinded;

    private String stuNo;
    private String idCard;
    private String school;
    private String degree;
    private String major;
    /**
     * Filled by the verification response; its id is what the confirm button binds while isBinding
     * is true.
     */
    private VerifyStudentModel verifyStudentModel;
    // 当前是否绑定
    private boolean isBinding;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_school);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        // A missing extra reads as 0, the same as not coming from settings.
        isFromSettings = intent.getIntExtra("fromSettings", 0);
        // The stored values are read only when opened from settings; otherwise they stay null and
        // initData leaves the layout text.
        if (isFromSettings == 1) {
            isBinded = intent.getBooleanExtra("isBinded", false);
            stuNo = intent.getStringExtra("stuNo");
            idCard = intent.getStringExtra("idCard");
            school = intent.getStringExtra("school");
            degree = intent.getStringExtra("degree");
            major = intent.getStringExtra("major");

        }
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_binding_school));
        // The skip action is offered only outside the settings flow, with this activity as its
        // click listener.
        if (isFromSettings == 0) {
            showTextRightAction(getResources().getString(R.string.btn_jump), this);
        }

        layoutUniversity = (RelativeLayout) findViewById(R.id.layout_university);
        tvUniversity = (TextView) findViewById(R.id.tv_university);
        layoutDegree = (RelativeLayout) findViewById(R.id.layout_degree);
        tvDegree = (TextView) findViewById(R.id.tv_degree);
        layoutMajor = (RelativeLayout) findViewById(R.id.layout_major);
        tvMajor = (TextView) findViewById(R.id.tv_major);
        layoutStuNo = (RelativeLayout) findViewById(R.id.layout_stu_no);
        tvStuNo = (TextView) findViewById(R.id.tv_stu_no);
        layoutId = (RelativeLayout) findViewById(R.id.layout_id);
        tvId = (TextView) findViewById(R.id.tv_id);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);

        wheel = (WheelView) findViewById(R.id.wheel);

        layoutStuNo.setOnClickListener(this);
        layoutId.setOnClickListener(this);
        layoutUniversity.setOnClickListener(this);
        layoutDegree.setOnClickListener(this);
        layoutMajor.setOnClickListener(this);

        tvConfirm.setOnClickListener(this);
    }

    private void initData() {
        // Each value overwrites the layout text only when non-empty.
        if (!TextUtils.isEmpty(stuNo)) {
            tvStuNo.setText(stuNo);
        }
        if (!TextUtils.isEmpty(idCard)) {
            tvId.setText(idCard);
        }
        if (!TextUtils.isEmpty(school)) {
            tvUniversity.setText(school);
        }
        if (!TextUtils.isEmpty(degree)) {
            tvDegree.setText(degree);
        }
        if (!TextUtils.isEmpty(major)) {
            tvMajor.setText(major);
        }
        // When already bound, every row and the confirm button are disabled, and the button text
        // says the school is bound.
        if (isBinded) {
            layoutStuNo.setEnabled(false);
            layoutId.setEnabled(false);
            layoutUniversity.setEnabled(false);
            layoutDegree.setEnabled(false);
            layoutMajor.setEnabled(false);
            tvConfirm.setEnabled(false);
            tvConfirm.setText("已绑定学校");
        }
    }

    /**
     * Opens the given editor for a result, passing the dialog title and the maximum content
     * length; it overloads and does not replace Activity.setIntent(Intent).
     */
    private void setIntent(Class<?> clas, String title, int requestCode, int length) {
        Intent intent = new Intent(this, clas);
        intent.putExtra("title", title);
        intent.putExtra("content_length", length);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled editors change nothing; for RESULT_OK the returned intent is read for its
        // content extra.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    tvStuNo.setText(data.getStringExtra("content"));
                    // Verification needs both the number and the ID, so whichever of the two is
                    // entered second starts the request; entering the number with the ID already
                    // shown sends both.
                    if (!TextUtils.isEmpty(tvId.getText().toString())) {
                        showProgressDialog(true);
                        ApiImpl.getInstance().verifyStudent(tvStuNo.getText().toString(), tvId.getText().toString(), this);
                    }
                    break;
                case 1012:
                    tvId.setText(data.getStringExtra("content"));
                    if (!TextUtils.isEmpty(tvStuNo.getText().toString())) {
                        showProgressDialog(true);
                        ApiImpl.getInstance().verifyStudent(tvStuNo.getText().toString(), tvId.getText().toString(), this);
                    }
                    break;
                case 1013:
                    // School and major edits are stored as typed and trigger no request.
                    tvUniversity.setText(data.getStringExtra("content"));
                    break;
                case 1014:
                    tvMajor.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_stu_no:
                // The last argument is the input length limit: 20 characters for the student
                // number, school and major, and 18 for the ID number.
                setIntent(EditInfoActivity.class, "设置" + getResources().getString(R.string.text_stu_no), 1011, 20);
                break;
            case R.id.layout_id:
                setIntent(EditInfoActivity.class, "设置" + getResources().getString(R.string.text_id), 1012, 18);
                break;
            case R.id.layout_university:
                setIntent(EditInfoActivity.class, "设置" + getResources().getString(R.string.text_university), 1013, 20);
                break;
            case R.id.layout_degree:
                // A new dialog is built on each tap; confirm copies its selected item into the
                // degree view and cancel just closes it.
                dialog2 = new CustomDialog2.Builder(this).setNegativeButton(R.string.text_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        tvDegree.setText(dialog2.getItem());
                    }
                }).createDialog();
                dialog2.show();
                break;
            case R.id.layout_major:
                setIntent(EditInfoActivity.class, "设置" + getResources().getString(R.string.text_major), 1014, 20);
                break;
            case R.id.tv_confirm:
                showProgressDialog(true);
                // After a successful verification the server record is bound by id; otherwise the
                // typed values are saved as profile info, with null for fields this screen does
                // not edit.
                if (isBinding) {
                    ApiImpl.getInstance().bindStudent("" + verifyStudentModel.getId(), this);
                } else {
                    ApiImpl.getInstance().modifyUserInfo(null, tvId.getText().toString(), null, tvStuNo.getText().toString(),
                            tvDegree.getText().toString(), tvUniversity.getText().toString(), null, tvMajor.getText().toString(), this);

                }
                break;
            case R.id.tv_action:
                Intent intent = new Intent(this, MainActivity.class);
                // Clearing the task makes MainActivity the only screen, so back does not return
                // here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Maps the major type 0, 1 or 2 to its degree label; any other type yields an empty string,
     * for example 3 gives "".
     */
    private String matchDegree(int degree_type) {
        String degree = "";
        switch (degree_type) {
            case 0:
                degree = "中专";
                break;
            case 1:
                degree = "大专";
                break;
            case 2:
                degree = "本科";
                break;
        }
        return degree;
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // The request path in flag tells the three responses apart.
        switch (flag) {
            case "/api/personal/student":
                Gson gson = new Gson();
                // The model is parsed before the emptiness check; a "data" of exactly {} means no
                // student record was found.
                verifyStudentModel = gson.fromJson(json.optString("data"), VerifyStudentModel.class);
                // For example, data {} takes the else branch, clearing the school, degree and
                // major and enabling their rows again so they can be typed in.
                if (!"{}".equals(json.optString("data"))) {
                    isBinding = true;
                    CustomToast.showToast(this, "验证学校信息成功");
                    tvUniversity.setText(verifyStudentModel.getSchool().getName());
                    tvDegree.setText(matchDegree(verifyStudentModel.getMajor().getType()));
                    tvMajor.setText(verifyStudentModel.getMajor().getName());
                    // The server values are locked so they cannot be edited before binding.
                    layoutUniversity.setEnabled(false);
                    layoutDegree.setEnabled(false);
                    layoutMajor.setEnabled(false);
                } else {
                    isBinding = false;
                    CustomToast.showToast(this, "暂无学校信息");
                    tvUniversity.setText("");
                    tvDegree.setText("");
                    tvMajor.setText("");
                    layoutUniversity.setEnabled(true);
                    layoutDegree.setEnabled(true);
                    layoutMajor.setEnabled(true);
                }
                break;
            case "/api/personal/student/bind":
                CustomToast.showToast(this, "绑定学校成功");
                // From the initial flow, MainActivity is started without task-clearing flags
                // before this screen finishes; from settings it just finishes and returns to the
                // caller.
                if (isFromSettings == 0) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                }
                finish();
                break;
            case "/api/personal/info/modify":
                CustomToast.showToast(this, "设置成功");
                // Unlike the bind case, this path clears the task before opening MainActivity.
                if (isFromSettings == 0) {
                    Intent intent1 = new Intent(this, MainActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent1);
                }
                finish();
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        // On any failure the dialog is hidden and the error text shown; isBinding and the fields
        // keep their values.
        hideProgressDialog();
        CustomToast.showToast(this, error);
    }
}
