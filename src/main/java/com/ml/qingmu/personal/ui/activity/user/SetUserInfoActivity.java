/*
 * Edits the avatar, name and sex, either during registration (fromSettings 0) or from settings
 * (1). For the avatar, the picker popup returns through request 1001, which hands the picture to
 * cropping. The crop result arrives as REQUEST_CROP and is saved to a file and uploaded. The
 * upload's returned md5 is then sent in a profile modification with isSetHead set. Name editing
 * goes through EditInfoActivity under request 1009. Next sends the name and sex, and because both
 * modifications share one endpoint, isSetHead decides whether the reply navigates.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.qingmu.personal.Constants;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.EditInfoActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.FileUtil;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.ml.qingmu.personal.view.ChooseImagePopView;
import com.ml.qingmu.personal.view.CircleImageView;

import java.io.File;

import org.json.JSONObject;

// 设置个人信息
public class SetUserInfoActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

    private CircleImageView ivHead;
    private RelativeLayout layoutName;
    private TextView tvName;
    private RelativeLayout layoutSex;
    private RadioGroup rgSex;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private TextView tvNext;

    private Intent intent;
    private RelativeLayout layoutHeadSet;
    private ChooseImagePopView mPopView;
    /**
     * The cropped bitmap is kept until the upload succeeds and only then shown in the avatar view.
     */
    private Bitmap headImg;
    /**
     * md5 returned by the upload response and sent as the new avatar.
     */
    private String imgMD5;
    private String name;
    private String head;
    private int sex; // 0 男 1 女
    private int isFromSettings; // 1设置，0注册
    /**
     * True from sending the avatar modification until its reply or any error. It marks the next
     * modify reply as avatar-only.
     */
    private boolean isSetHead;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_info);

        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        // Missing extras give male and registration mode.
        sex = intent.getIntExtra("sex", 0);
        isFromSettings = intent.getIntExtra("fromSettings", 0);
        // name and head are read only when a "name" extra is present; otherwise both stay null.
        if (intent.hasExtra("name")) {
            name = intent.getStringExtra("name");
            head = intent.getStringExtra("head");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the popup from staying attached once the activity is no longer
        // visible.
        if (mPopView != null) {
            mPopView.dismiss();
        }
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_set_userinfo));

        layoutHeadSet = (RelativeLayout) findViewById(R.id.layout_head_set);
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        layoutName = (RelativeLayout) findViewById(R.id.layout_name);
        tvName = (TextView) findViewById(R.id.tv_name);
        layoutSex = (RelativeLayout) findViewById(R.id.layout_sex);
        rgSex = (RadioGroup) findViewById(R.id.rg_sex);
        rbMale = (RadioButton) findViewById(R.id.rb_male);
        rbFemale = (RadioButton) findViewById(R.id.rb_female);
        tvNext = (TextView) findViewById(R.id.tv_next);

        layoutHeadSet.setOnClickListener(this);
        layoutName.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private void initData() {
        // Settings mode only relabels the button; the differing behaviour is in onAPISuccess.
        if (isFromSettings == 1) {
            tvNext.setText(R.string.btn_confirm);
        }

        if (!TextUtils.isEmpty(name)) {
            tvName.setText(name);
        }
        // The avatar is loaded from the attachment path keyed by the head md5 from the intent.
        ImageUtils.setHeadImage(this, "/attachment?md5=" + head, ivHead);

        if (sex == 0) {
            rgSex.check(R.id.rb_male);
        } else {
            rgSex.check(R.id.rb_female);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, so a cancelled pick, crop or edit leaves everything
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 1001 and 1002 must match the request codes used by the picker and by cropImage.
                // With no result intent, the picture is read from the file in Constants.PICS whose
                // name was saved under "temp". It is cropped to 100x100.
                case 1001: // 拍照或相册选图，交给裁剪
                    Uri uri;
                    if(data != null) {
                        uri = data.getData();
                    } else {
                        String fileName = SharedPrefUtils.getString(this, "temp", "");
                        uri = Uri.fromFile(new File(Constants.PICS, fileName));
                    }
                    ImageUtils.cropImage(this, uri, 100, 100, false);
                    break;
                case ImageUtils.REQUEST_CROP: // 裁剪结果
                    if (data != null) {
                        // The cropped bitmap comes back in the "data" extra.
                        Bitmap photo = data.getParcelableExtra("data");
                        if (photo != null) {
                            File headFile = null;
                            // The file is only written when external storage is available;
                            // otherwise headFile stays null and null is passed to uploadFile.
                            if (FileUtil.avaiableSDCard()) {
                                headFile = FileUtil.saveBitmapToFile(Constants.CASH + "head_photo.png", photo);
                            }
                            headImg = photo;
                            showProgressDialog(true);
                            ApiImpl.getInstance().uploadFile(headFile, this);
                        }
                    }
                    break;
                case 1009: // 编辑姓名
                    // The edited name only changes the label; it is sent when Next is tapped.
                    tvName.setText(data.getStringExtra("content"));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_head_set: {
                // The popup is created once and reused, and each tap toggles it.
                if (mPopView == null) {
                    mPopView = new ChooseImagePopView(this);
                }
                if (mPopView.isShowing()) {
                    mPopView.dismiss();
                } else {
                    mPopView.showPopAtBottom(layoutHeadSet);
                }
            }
            break;
            case R.id.layout_name: {
                Intent intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("title", getString(R.string.title_set_name));
                intent.putExtra("content_length", 10);
                startActivityForResult(intent, 1009);
            }
            break;
            case R.id.tv_next:
                // Sex is re-read from the radio buttons at submit time; anything other than male
                // counts as female (1).
                sex = rbMale.isChecked() ? 0 : 1;
                showProgressDialog(true);
                // The name comes from the label, so it is the intent's name, an edited name, or
                // the layout's default text.
                ApiImpl.getInstance().modifyUserInfo(null, null, tvName.getText().toString()
                        , null, null, null, sex+"", null, this);
                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        switch (flag) {
            case "/api/upload": // 上传图片
                CustomToast.showToast(this, "上传成功");
                if (headImg != null) {
                    ivHead.setImageBitmap(headImg);
                }
                // optString gives an empty string if "data" is missing.
                imgMD5 = json.optString("data");
                isSetHead = true;
                // isSetHead is set before this call so its reply is treated as avatar-only. The
                // progress dialog was already hidden above, so this second request runs without
                // it.
                ApiImpl.getInstance().modifyUserInfo(imgMD5, null, null, null, null, null, null, null, this);
                break;
            case "/api/personal/info/modify":
                // 仅更新头像时不跳转
                if (!isSetHead) {
                    if (isFromSettings == 1) {
                        // The flag is left in shared preferences for another screen to read.
                        SharedPrefUtils.setInt(this, "refresh_userinfo", 1);
                        finish();
                    } else {
                        // Registration continues to school binding without finishing this screen.
                        Intent intent = new Intent(this, BindingSchoolActivity.class);
                        startActivity(intent);
                    }
                }
                // Reset after each modify reply so the following Next tap navigates.
                isSetHead = false;
                break;
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        // A failed avatar update must not keep the next Next tap from moving on.
        isSetHead = false;
        CustomToast.showToast(this, error);
    }
}
