/*
 * Edits one free-text field handed over by a caller and returns the result. initBase reads the
 * "title" and "content" extras and defaults each to empty, so the later length and setText calls
 * never see null. initView shows them, counts characters against 200 and keeps the save button
 * disabled until the text changes. Tapping save sends the current text back under "content" with
 * RESULT_OK and finishes, so only a caller that started this screen for a result receives it.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.utils.LogUtils;

public class SelfIntroduceActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText etContent;
	private TextView tvContentLength, tvSafe;
	
	private Intent intent;
	private String title, content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_introduce);
		
		initBase();
		initView();
		initData();
	}
	
	private void initBase(){
		intent = getIntent();
		if (intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}else {
			title = "";
		}
		if (intent.hasExtra("content")) {
			content = intent.getStringExtra("content");
		}else {
			content = "";
		}
	}

	private void initView() {
		showBackView();
		showTitleView(title);

		etContent = (EditText) findViewById(R.id.et_content);
		tvContentLength = (TextView) findViewById(R.id.tv_content_length);
		tvSafe = (TextView) findViewById(R.id.tv_safe);
		
		// The counter reads, for example, "12/200" for twelve characters of passed-in content.
		tvContentLength.setText(content.length() + "/200");
		tvSafe.setEnabled(false);
		
		// The text is set before the watcher is added, so loading the initial content does not
		// enable save.
		etContent.setText(content);

		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				LogUtils.i("count=" + count);
				// Any edit enables save, even one that restores the original text.
				tvSafe.setEnabled(true);
				tvContentLength.setText(etContent.length() + "/200");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		tvSafe.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_safe:
			// The reply goes in a fresh Intent under the same "content" key the screen was opened
			// with.
			Intent intent = new Intent();
			intent.putExtra("content", etContent.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;

		default:
			break;
		}
	}
}
