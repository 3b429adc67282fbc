/*
 * Full-screen popup that offers three choices for getting an image: take a new photo with the
 * camera, pick one with a content picker, or dismiss. Both launches go through the host activity's
 * startActivityForResult with request code 1001, so results arrive at that activity and not at
 * this popup. The camera path keeps its output file name in shared preferences under "temp", and
 * the next capture reads that name to delete the earlier file before it creates a new one.
 */
package com.ml.qingmu.personal.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ml.qingmu.personal.Constants;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.FileUtil;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.ml.qingmu.personal.utils.TimeRender;

import java.io.File;

public class ChooseImagePopView extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private int curSum;

    public int getCurSum() {
        return curSum;
    }

    public void setCurSum(int curSum) {
        this.curSum = curSum;
    }

    public ChooseImagePopView(Activity activity) {
        // A null content view is passed here; initView installs the real layout through
        // super.setContentView.
        super(null, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.activity = activity;
        initView();
    }

    /**
     * Overridden to do nothing so outside calls cannot replace the chooser layout; initView goes
     * around it through super.
     */
    @Override
    public void setContentView(View contentView) {
    }

    private void initView() {
        View popView = LayoutInflater.from(activity).inflate(R.layout.layout_pop_image_chooser, null);
        popView.findViewById(R.id.tv_takepicture).setOnClickListener(this);
        popView.findViewById(R.id.tv_album).setOnClickListener(this);
        popView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        popView.findViewById(R.id.choose_camare_lay).setOnClickListener(this);
        super.setContentView(popView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_camare_lay:
                dismiss();
                break;
            case R.id.tv_takepicture:
                takePicture();
                break;
            case R.id.tv_album:
                openAlbum();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 显示在底部
     */
    public void showPopAtBottom(View view) {
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * @Description 拍照
     */
    private void takePicture() {
        // External storage is checked first; if none is found, only a toast is shown and no camera
        // is launched.
        if (FileUtil.avaiableSDCard()) {
            // Deletes the file from the previous capture, found by the name under "temp" (empty if
            // none was saved), before that key is overwritten below.
            FileUtil.deletePhotoAtPathAndName(Constants.PICS, SharedPrefUtils.getString(activity, "temp", ""));
            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String fileName = getPhotoFileName();
            SharedPrefUtils.setString(activity, "temp", fileName);
            // The camera writes its result straight into Constants.PICS under this name, through
            // EXTRA_OUTPUT.
            Uri imageUri = Uri.fromFile(new File(Constants.PICS, fileName));
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            activity.startActivityForResult(openCameraIntent, 1001);
        } else {
            CustomToast.showToast(activity, "没有检测到存储卡！");
        }
    }

    /**
     * @Description 生成照片名称
     */
    private String getPhotoFileName() {
        // Produces "img_" plus a 17-digit timestamp down to milliseconds plus ".jpg"; two calls in
        // the same millisecond give the same name.
        return "img_" + TimeRender.getDate("yyyyMMddHHmmssSSS") + ".jpg";
    }

    /**
     * @Description 打开相册
     */
    private void openAlbum() {
        if (FileUtil.avaiableSDCard()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // Uses the same request code as the camera, so the code alone does not tell the two
            // results apart.
            activity.startActivityForResult(intent, 1001);
        } else {
            CustomToast.showToast(activity, "没有检测到存储卡！");
        }
    }

}
