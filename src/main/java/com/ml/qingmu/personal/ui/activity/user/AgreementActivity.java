/*
 * Displays the user agreement by loading an HTML file bundled in the app's assets into a WebView,
 * with zoom disabled.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.os.Bundle;
import android.webkit.WebView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;

/**
 * 用户协议页面
 */
public class AgreementActivity extends BaseActivity {

	private WebView wvContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_agreement);
		initView();
	}

	private void initView() {
		showBackView();
		showTitleView(getResources().getString(R.string.text_user_agreement));

		wvContent = (WebView) findViewById(R.id.wv_content);

		wvContent.getSettings().setSupportZoom(false);
		// A wide viewport lets the page's viewport meta tag set its layout width rather than the
		// screen width alone.
		wvContent.getSettings().setUseWideViewPort(true);
		
		wvContent.loadUrl("file:///android_asset/agreements.html");

	}
}
