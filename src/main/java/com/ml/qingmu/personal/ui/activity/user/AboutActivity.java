/*
 * Shows the about screen with a back button and title, and fills the version view with the app's
 * version name from CommonUtils after a 版本号 label.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.CommonUtils;
import com.ml.qingmu.personal.utils.LogUtils;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		initView();
	}

	private void initView() {
		showBackView();
		showTitleView(getResources().getString(R.string.title_about));

		tvVersion = (TextView) findViewById(R.id.tv_version);

		// Both the version code and name go to the log; only the name is displayed.
		LogUtils.i("versioncode=" + CommonUtils.getVersionCode(this));
		LogUtils.i("versionname=" + CommonUtils.getVersionName(this));

		tvVersion.setText("版本号：" + CommonUtils.getVersionName(this));
	}
}
