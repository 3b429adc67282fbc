/*
 * Session settings screen that inflates its layout and binds the change-password, pin-to-top,
 * blacklist and delete-session views to fields. No listeners or data are attached to them here, so
 * they show only their layout state.
 */
package com.ml.qingmu.personal.ui.activity.session;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;

/**
 * 会话设置页面
 */
public class SessionSettingsActivity extends BaseActivity {

	private TextView tvModifyPwd;
	private CheckBox cbSetTop;
	private CheckBox cbSetBlacklist;
	private TextView tvDeleteSession;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session_settings);
		initView();
		initData();
	}

	private void initView() {
		tvModifyPwd = (TextView) findViewById(R.id.tv_modify_pwd);
		cbSetTop = (CheckBox) findViewById(R.id.cb_set_top);
		cbSetBlacklist = (CheckBox) findViewById(R.id.cb_set_blacklist);
		tvDeleteSession = (TextView) findViewById(R.id.tv_delete_session);
	}

	private void initData() {

	}
}
