/*
 * Shows a read-only preview of a resume built from one user-summary request. onCreate binds the
 * views and wires the internship and project list adapters. initData then shows a progress dialog
 * and asks ApiImpl for the summary, with this activity as the listener. onAPISuccess parses the
 * "data" field into UserSummaryModel and fills the header, cv sections, score and latest work,
 * hiding each section whose data is missing or empty. The phone number saved there is read later
 * by onClick to open the dialer, and list taps open a detail screen for the tapped item.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.UserSummaryModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.InternshipItemAdapter;
import com.ml.qingmu.personal.ui.adapter.ProjectItemAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.TimeRender;
import com.ml.qingmu.personal.view.CircleImageView;
import com.ml.qingmu.personal.view.CircleLineView;
import com.ml.qingmu.personal.view.MyListView;
import com.ml.qingmu.personal.view.XCFlowLayout;

import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own click, list-item and API listener, so each callback branches on the view id or
 * serves the single summary request.
 */
public class ResumePreviewActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, OnResponseListener {

	private LinearLayout layoutUserInfo, layoutWorks, layoutInternship, layoutProject,
			layoutSkill, layoutIntroduce;
	private CircleImageView ivUserHead;
	private TextView tvUserName, tvDesire, tvSchool, tvQingmuValueText, tvScore, tvWorkName,
			tvWorkTime, tvCheckMoreWork, tvInternship, tvProject, tvSkill, tvSelfAppraisal, tvIntroduceContent;
	private ImageView ivPhone, ivWorkFace;
	private RelativeLayout layoutCircle;
	private CircleLineView ivScore;
	private MyListView lvInternships, lvProjects;
	private XCFlowLayout flowLayout;

	private InternshipItemAdapter internshipItemAdapter;
	private ProjectItemAdapter projectItemAdapter;

	/**
	 * Set only when the summary arrives; until then it is null, so the phone icon does nothing.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_preview);
		
		// initView must run first because the response callback writes into the views and adapters
		// it creates.
		initView();
		initData();
	}
	
	private void initView(){
		showBackView();
		showTitleView(getResources().getString(R.string.text_preview_resume));
		layoutUserInfo = (LinearLayout) findViewById(R.id.layout_user_info);
		ivUserHead = (CircleImageView) findViewById(R.id.iv_user_head);
		tvUserName = (TextView) findViewById(R.id.tv_user_name);
		tvDesire = (TextView) findViewById(R.id.tv_desire);
		tvSchool = (TextView) findViewById(R.id.tv_school);
		ivPhone = (ImageView) findViewById(R.id.iv_phone);
		tvQingmuValueText = (TextView) findViewById(R.id.tv_qingmu_value_text);
		layoutCircle = (RelativeLayout) findViewById(R.id.layout_circle);
		ivScore = (CircleLineView) findViewById(R.id.iv_score);
		tvScore = (TextView) findViewById(R.id.tv_score);
		layoutWorks = (LinearLayout) findViewById(R.id.layout_works);
		ivWorkFace = (ImageView) findViewById(R.id.iv_company_face);
		tvWorkName = (TextView) findViewById(R.id.tv_company_name);
		tvWorkTime = (TextView) findViewById(R.id.tv_company_size);
		tvCheckMoreWork = (TextView) findViewById(R.id.tv_check_more_work);

		layoutInternship = (LinearLayout) findViewById(R.id.layout_internship);
		tvInternship = (TextView) findViewById(R.id.tv_internship);
		lvInternships = (MyListView) findViewById(R.id.lv_internships);
		layoutProject = (LinearLayout) findViewById(R.id.layout_project);
		tvProject = (TextView) findViewById(R.id.tv_project);
		lvProjects = (MyListView) findViewById(R.id.lv_projects);
		layoutSkill = (LinearLayout) findViewById(R.id.layout_skill);
		tvSkill = (TextView) findViewById(R.id.tv_skill);
		flowLayout = (XCFlowLayout) findViewById(R.id.flow_layout);
		layoutIntroduce = (LinearLayout) findViewById(R.id.layout_introduce);
		tvSelfAppraisal = (TextView) findViewById(R.id.tv_self_appraisal);
		tvIntroduceContent = (TextView) findViewById(R.id.tv_introduce_content);

		internshipItemAdapter = new InternshipItemAdapter(this);
		lvInternships.setAdapter(internshipItemAdapter);
		// Both lists share this listener, and onItemClick tells them apart by the parent's view
		// id.
		lvInternships.setOnItemClickListener(this);

		projectItemAdapter = new ProjectItemAdapter(this);
		lvProjects.setAdapter(projectItemAdapter);
		lvProjects.setOnItemClickListener(this);

		ivPhone.setOnClickListener(this);
		tvCheckMoreWork.setOnClickListener(this);
		lvInternships.setOnItemClickListener(this);
	}
	
	private void initData(){
		showProgressDialog(true);
		ApiImpl.getInstance().getUserSummary(this);
	}

	/**
	 * Starts the given screen with no extras, unlike the list taps, which pass the tapped item.
	 */
	private void setIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:
			// A null or empty number skips the dial intent entirely.
			if (!TextUtils.isEmpty(phone)) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in, so no call is
				// placed from here.
				Uri data = Uri.parse("tel:" + phone);
				intent.setData(data);
				startActivity(intent);
			}
			break;
		case R.id.tv_check_more_work:
			setIntent(CollectionWorksActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_internships:
			Intent intent = new Intent(this, InternshipExpActivity.class);
			// The extra keys "internship" and "project" must match what the detail screens read.
			intent.putExtra("internship", internshipItemAdapter.getItem(position));
			startActivity(intent);
			break;
		case R.id.lv_projects:
			Intent intent2 = new Intent(this, ProjectExpActivity.class);
			intent2.putExtra("project", projectItemAdapter.getItem(position));
			startActivity(intent2);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each tag is inflated with attachToRoot false so it gets the flow layout's params without
	 * being attached, then added once by addView.
	 */
	private void addChildViews(List<String> skill) {
		for (int i = 0; i < skill.size(); i++) {
			TextView tv = (TextView) LayoutInflater.from(this).inflate(
					R.layout.item_skill_tag, flowLayout, false);
			tv.setText(skill.get(i));
			flowLayout.addView(tv);
		}
	}

	@Override
	public void onAPISuccess(String flag, JSONObject json) {
		// The dialog is closed before parsing, so it goes away even when the payload yields no
		// model.
		hideProgressDialog();
		Gson gson = new Gson();
		// A missing "data" gives an empty string, which Gson turns into null, so every section
		// below is skipped.
		UserSummaryModel userSummaryModel = gson.fromJson(json.optString("data"),
				UserSummaryModel.class);
		if (userSummaryModel != null) {
			if (userSummaryModel.getInfo() != null) {
				// The head image is fetched through the attachment endpoint, keyed by the md5 the
				// model holds.
				ImageUtils.setHeadImage(this,
						"/attachment?md5=" + userSummaryModel.getInfo().getHead(), ivUserHead);
				tvUserName.setText(userSummaryModel.getInfo().getName());
				phone = userSummaryModel.getInfo().getPhone();
				// School and major default to empty so that a missing school shows, for example,
				// "/Math" rather than "null/Math".
				String school = "";
				if (!TextUtils.isEmpty(userSummaryModel.getInfo().getSchool())) {
					school = userSummaryModel.getInfo().getSchool();
				}
				String major = "";
				if (!TextUtils.isEmpty(userSummaryModel.getInfo().getSpecialty())) {
					major = userSummaryModel.getInfo().getSpecialty();
				}
				tvSchool.setText(school + "/" + major);
			}
			if (userSummaryModel.getCv() != null) {
				tvDesire.setText(userSummaryModel.getCv().getIntention());
				// A null or empty list hides the whole section instead of showing an empty list.
				if (userSummaryModel.getCv().getInternships() != null
						&& userSummaryModel.getCv().getInternships().size() > 0) {
					internshipItemAdapter.setItems(userSummaryModel.getCv().getInternships());
				} else {
					layoutInternship.setVisibility(View.GONE);
				}
				if (userSummaryModel.getCv().getProjects() != null 
						&& userSummaryModel.getCv().getProjects().size() > 0) {
					projectItemAdapter.setItems(userSummaryModel.getCv().getProjects());
				} else {
					layoutProject.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(userSummaryModel.getCv().getEvaluating())) {
					tvIntroduceContent.setText(userSummaryModel.getCv().getEvaluating());
				} else {
					layoutIntroduce.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(userSummaryModel.getCv().getSkill())) {
					// The skill field is a JSON array string, so ["Java","SQL"] becomes two tags
					// in the flow layout.
					List<String> skill = gson.fromJson(userSummaryModel.getCv().getSkill(),
							new TypeToken<List<String>>() {
							}.getType());
					addChildViews(skill);
				}else {
					layoutSkill.setVisibility(View.GONE);
				}
			}else {
				// Without a cv, its four sections are hidden here.
				layoutInternship.setVisibility(View.GONE);
				layoutProject.setVisibility(View.GONE);
				layoutSkill.setVisibility(View.GONE);
				layoutIntroduce.setVisibility(View.GONE);
			}
			if (userSummaryModel.getStudent() != null) {
				// weighted score: studies 40%, morals 30%, skills 30%
				int score = (int) (userSummaryModel.getStudent().getStudies() * 0.4)
						+ (int) (userSummaryModel.getStudent().getMorals() * 0.3)
						+ (int) (userSummaryModel.getStudent().getSkills() * 0.3);
				// Each part is truncated before summing: studies 85, morals 90, skills 77 give 34
				// + 27 + 23 = 84, and both the circle and the text show that value.
				ivScore.setDegree(score);
				tvScore.setText(score + "");
			}
			if (userSummaryModel.getWorks() != null) {
				LogUtils.i("att="+userSummaryModel.getWorks().getAttachment());
				// Attachments are a comma-separated list of md5 keys, and only the first is used
				// as the cover, so "a,b" shows "a".
				String[] imgs = userSummaryModel.getWorks().getAttachment().split(",");
				ImageUtils.setListImage(this, "/attachment?md5=" + imgs[0], ivWorkFace);
				tvWorkName.setText(userSummaryModel.getWorks().getName());
				// The work's update time is shown as a date such as 2020-01-31 in the size slot of
				// the layout.
				tvWorkTime.setText(TimeRender.getDate("yyyy-MM-dd", userSummaryModel.getWorks()
						.getUpdatetime()));
			}else {
				layoutWorks.setVisibility(View.GONE);
			}
		}
		// Runs whether or not a model was parsed, moving focus to the user-info block.
		layoutUserInfo.setFocusable(true);
		layoutUserInfo.setFocusableInTouchMode(true);
		layoutUserInfo.requestFocus();
	}

	@Override
	public void onAPIError(String flag, int code, String error) {
		// On failure the dialog closes and the server's message is toasted, and the sections keep
		// their layout defaults.
		hideProgressDialog();
		CustomToast.showToast(this, error);
	}
}
