/*
 * Shows one work item fetched by the id passed under "id". initBase reads the id and uses -1 when
 * it is absent. initView sets up the labels and the picture list, and initData shows a progress
 * dialog and requests the detail with this activity as the listener. onAPISuccess parses the
 * "data" field into WorkModel and fills the name, upload date and description. It also splits the
 * comma-separated attachment string into the adapter's picture list.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.WorkModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.WorkItemAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.TimeRender;

import java.util.Arrays;

import org.json.JSONObject;

public class SingleWorkActivity extends BaseActivity implements OnResponseListener {

	private TextView tvWorkName, tvWorkTime, tvWorkDesc;
	private ListView lvWorkPic;
	private Intent intent;
	private int id;
	private WorkItemAdapter workItemAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_work);

		initBase();
		initView();
		initData();
	}

	private void initBase() {
		intent = getIntent();
		// With no extra, -1 is used and still sent to the server as "-1".
		id = intent.getIntExtra("id", -1);
	}

	private void initView() {
		showBackView();
		showTitleView(getResources().getString(R.string.text_single_work));

		tvWorkName = (TextView) findViewById(R.id.tv_work_name);
		tvWorkTime = (TextView) findViewById(R.id.tv_work_time);
		tvWorkDesc = (TextView) findViewById(R.id.tv_work_desc);
		lvWorkPic = (ListView) findViewById(R.id.lv_work_pic);

		workItemAdapter = new WorkItemAdapter(this);
		lvWorkPic.setAdapter(workItemAdapter);
	}

	private void initData() {
		showProgressDialog(true);
		// The int id goes out as a string, so 42 becomes "42".
		ApiImpl.getInstance().getWorkDetail("" + id, this);
	}

	@Override
	public void onAPISuccess(String flag, JSONObject json) {
		hideProgressDialog();
		Gson gson = new Gson();
		// A missing "data" gives an empty string, which Gson parses to null, leaving every view
		// blank.
		WorkModel workModel = gson.fromJson(json.optString("data"), WorkModel.class);
		if (workModel != null) {
			tvWorkName.setText(workModel.getName());
			// The creation time is formatted as yyyy-MM-dd after a fixed upload-time label.
			tvWorkTime.setText("上传时间" + TimeRender.getDate("yyyy-MM-dd", workModel.getCreatetime()));
			tvWorkDesc.setText(workModel.getDescription());

			// Empty or null attachments leave the picture list empty, and "a,b,c" gives three
			// entries.
			if (!TextUtils.isEmpty(workModel.getAttachment())) {
				String[] imgs = workModel.getAttachment().split(",");
				workItemAdapter.setItems(Arrays.asList(imgs));
			}
		}

	}

	@Override
	public void onAPIError(String flag, int code, String error) {
		// On failure the dialog closes and the error text is toasted, and the views stay empty.
		hideProgressDialog();
		CustomToast.showToast(this, error);
	}
}
