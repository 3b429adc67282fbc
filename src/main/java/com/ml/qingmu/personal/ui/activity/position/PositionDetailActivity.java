/*
 * Shows the details of one job position and lets the user act on it. The position id comes from
 * the starting intent, and a single detail request fills the page. The reply is stored in
 * positionModel, which every later tap except the description toggle reads. That tap opens the
 * company page, starts a chat with the recruiter, sends a resume or collects the position. Each
 * request shows a progress dialog, and onAPISuccess or onAPIError closes it; onAPISuccess tells
 * replies apart by their API path.
 */
package com.ml.qingmu.personal.ui.activity.position;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.easeui.EaseConstant;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.PositionDetailModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.company.CompanyDetailActivity;
import com.ml.qingmu.personal.ui.activity.resume.ResumeEditActivity;
import com.ml.qingmu.personal.ui.activity.session.ChatActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.NumberUtils;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.ml.qingmu.personal.utils.TimeRender;
import com.ml.qingmu.personal.view.CircleImageView;
import com.ml.qingmu.personal.view.CustomDialog;

import org.json.JSONObject;

/**
 * Receives its own taps and API replies, so every request it sends passes `this` as the listener.
 */
public class PositionDetailActivity extends BaseActivity implements View.OnClickListener, OnResponseListener {

	private Intent intent;
	private int id;
	/**
	 * Stays null until the detail reply parses, and onClick depends on that null check.
	 */
	private PositionDetailModel positionModel;
	private TextView tvPositionName;
	private TextView tvSalary;
	private TextView tvDateline;
	private TextView tvAddr;
	private TextView tvEducation;
	private TextView tvDesc;
	private TextView tvPositionDesc;
	private TextView tvCompanyName;
	private TextView tvCompanySize;
	private TextView tvCompanyAddr;
	
	private CircleImageView ivHead;
	private TextView tvName;
	private TextView tvPos;
	private TextView tvTalk;
	private TextView tvSendResume;
	private ImageButton btnActionOne;
	private ImageButton btnActionTwo;
	/**
	 * True while the description is expanded to 50 lines, false while it is clamped to 5.
	 */
	private boolean isShowALL = false;
	private TextView tvShowAll;
	/**
	 * Set from the description's line count before each draw.
	 */
	private int lineCount;
	private TextView tvCompanyIntro;
	private TextView tvRecruiter;
	private TextView tvComanyHome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_detail);
		initBase();
		initView();
		initData();
	}

	/**
	 * The id falls back to -1 when the caller gives no "id" extra, and that value is still sent to
	 * the detail request.
	 */
	private void initBase() {
		intent = getIntent();
		id = intent.getIntExtra("id", -1);
	}

	private void initView() {
		showBackView();
		showTitleView(getResources().getString(R.string.title_position_detail));
		// The collect button gets this activity as its click listener, so its taps land in onClick
		// next to the text links.
		btnActionOne = showRightViewOne(R.drawable.btn_collect_selector, this);
		tvPositionName = (TextView)findViewById(R.id.tv_position_name);
		tvSalary = (TextView)findViewById(R.id.tv_salary);
		tvDateline = (TextView)findViewById(R.id.tv_dateline);
		tvAddr = (TextView)findViewById(R.id.tv_addr);
		tvEducation = (TextView)findViewById(R.id.tv_education);
		tvDesc = (TextView)findViewById(R.id.tv_desc);
		tvPositionDesc = (TextView)findViewById(R.id.tv_position_desc);
		tvShowAll = (TextView)findViewById(R.id.tv_show_all);
		tvCompanyIntro = (TextView)findViewById(R.id.tv_company_intro);
		tvCompanyName = (TextView)findViewById(R.id.tv_company_name);
		tvCompanySize = (TextView)findViewById(R.id.tv_company_size);
		tvCompanyAddr = (TextView)findViewById(R.id.tv_company_addr);
		tvComanyHome = (TextView)findViewById(R.id.tv_comany_home);
		tvRecruiter = (TextView)findViewById(R.id.tv_recruiter);
		
		ivHead = (CircleImageView)findViewById(R.id.iv_head);
		tvName = (TextView)findViewById(R.id.tv_name);
		tvPos = (TextView)findViewById(R.id.tv_pos);
		tvTalk = (TextView)findViewById(R.id.tv_talk);
		tvSendResume = (TextView)findViewById(R.id.tv_send_resume);
		
		
		tvShowAll.setOnClickListener(this);
		tvComanyHome.setOnClickListener(this);
		tvTalk.setOnClickListener(this);
		tvSendResume.setOnClickListener(this);
		
	}

	/**
	 * Only the detail request starts on open; collecting and delivering wait for user taps.
	 */
	private void initData() {
		showProgressDialog(true);
		ApiImpl.getInstance().getPositionDetail(id, this);
		
	}
	
	/**
	 * Maps the company scale code to a head-count label. A numeric code must exactly match one of
	 * six upper bounds: for example "500" gives the 100–499 label and "300" gives the unknown
	 * label. Of the non-numeric codes, only "many" has a label, the 10000-plus one, and any other
	 * text is unknown.
	 */
	private String matchScale(String scale){
		String res ;
		if (NumberUtils.isNumber(scale)){
			switch (NumberUtils.toInt(scale)) {
			case 50:
				res = "1-49人";
				break;
			case 100:
				res = "50－99人";
				break;
			case 500:
				res = "100－499人";
				break;
			case 1000:
				res = "500－999人";
				break;
			case 2000:
				res = "1000－2000人";
				break;
			case 5000:
				res = "2000－5000人";
				break;
	
			default:
				res = "未知";
				break;
			}
		}else {
			
			if (scale.equals("many")){
				res = "10000人以上";
			}else {
				res = "未知";
			}
			
		}
		
		return res;
	}

	@Override
	public void onClick(View v) {
		// Every link but tv_show_all needs the detail reply, so until it arrives a tap does nothing.
		if (positionModel == null && v.getId() != R.id.tv_show_all) {
			return;
		}
		switch (v.getId()) {
		
		case R.id.tv_show_all:
			
			// Flips between the expanded and clamped states, and swaps the link text between
			// pack-up and show-all.
			if (!isShowALL){
				isShowALL = true;
				tvPositionDesc.setMaxLines(50);
				tvShowAll.setText(getString(R.string.text_pack_up));
			}else {
				isShowALL = false;
				tvPositionDesc.setMaxLines(5);
				tvShowAll.setText(getString(R.string.text_show_all));
			}
			
			break;
			
		case R.id.tv_comany_home:
			
			// positionModel is set only by the /api/job/detail reply, which this branch and the ones
			// below wait for.
			Intent intent = new Intent(this, CompanyDetailActivity.class);
			intent.putExtra("id", positionModel.getCompany().getId());
			intent.putExtra("title", positionModel.getCompany().getName());
			startActivity(intent);
			
			break;
			
		case R.id.tv_talk:
			
			// The recruiter's name falls back to the unset placeholder and the avatar to an empty
			// string, so ChatActivity always gets both extras.
			String chatName = getResources().getString(R.string.text_unset);
			String chatHead = "";
			Intent chatIntent = new Intent(this,ChatActivity.class);
			chatIntent.putExtra("isFirst", 1);
			// The chat peer is the position creator's user id, passed as a string.
			chatIntent.putExtra(EaseConstant.EXTRA_USER_ID, positionModel.getCreator().getUserId()+"");
			if (!TextUtils.isEmpty(positionModel.getCreator().getName())) {
				chatName = positionModel.getCreator().getName();
			}
			if (!TextUtils.isEmpty(positionModel.getCreator().getHead())) {
				chatHead = positionModel.getCreator().getHead();
			}
			chatIntent.putExtra("name", chatName);
			chatIntent.putExtra("head", chatHead);
			startActivity(chatIntent);
			
			break;
			
		case R.id.tv_send_resume:
			
			// Completion is read from shared preferences and defaults to 0, so a user whose resume
			// was never measured is always asked to confirm.
			int cvCompletion = SharedPrefUtils.getInt(this, "resume_completion", 0);
			
			if (cvCompletion!=100){
				
				// Below 100 the dialog shows the percentage, for example "80%". Confirming sends
				// the resume anyway, and the negative button opens the resume editor without
				// sending.
				new CustomDialog.Builder(this)
					.setContent("您简历完善度为" + cvCompletion + "%,确定发送简历吗？")
					.setPositiveButton(R.string.btn_confirm, new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							showProgressDialog(true);
							// The outer `this` is named explicitly because inside the dialog
							// listener `this` is the anonymous class.
							ApiImpl.getInstance().deliverPosition(positionModel.getId()+"", PositionDetailActivity.this);
						}
					})
					.setNegativeButton(R.string.text_go_fill_resume, new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent startIntent = new Intent(PositionDetailActivity.this, ResumeEditActivity.class);
							startActivity(startIntent);
						}
					})
					.create()
					.show();
				
			}else {
				showProgressDialog(true);
				ApiImpl.getInstance().deliverPosition(positionModel.getId()+"", this);
			}
			
			break;

		// A tap on the view with id btn_action_one asks the server to collect this position, and
		// only a success reply marks the button selected.
		case R.id.btn_action_one:
			showProgressDialog(true);
			ApiImpl.getInstance().collectPosition(positionModel.getId()+"", this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onAPISuccess(String flag, JSONObject json) {
		hideProgressDialog();
		Gson gson = new Gson();
		switch (flag) {
		case "/api/job/detail":
			
			// The position sits under the reply's "data" key, and Gson returns null if that key is
			// missing or empty, in which case no view changes.
			positionModel = gson.fromJson(json.optString("data"), PositionDetailModel.class);
			
			if (positionModel!=null){
				tvPositionName.setText(positionModel.getName());
				// The deadline is formatted to minute precision, and the salary shows min and max
				// joined with a dash.
				tvDateline.setText("截止投递："+TimeRender.getDate("yyyy-MM-dd HH:mm", positionModel.getDeadline()));
				tvSalary.setText(positionModel.getSalaryMin()+"-"+positionModel.getSalaryMax() + "元");
				tvAddr.setText(positionModel.getAddr());
				tvEducation.setText(positionModel.getQualifications());
				
				tvPositionDesc.setText(positionModel.getDescription());
				ViewTreeObserver vto = tvPositionDesc.getViewTreeObserver(); 
		        // Returning true lets each draw go ahead, and the line count is refreshed on every
		        // pass while the listener stays attached.
		        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() { 
		        	
		            @Override 
		            public boolean onPreDraw() { 
		            	
		                lineCount = tvPositionDesc.getLineCount(); 
		                LogUtils.i("lineCount="+lineCount);
		                
		                return true; 
		            } 
		            
		        });
				
				tvCompanyName.setText(positionModel.getCompany().getName());
				tvCompanySize.setText("规模："+matchScale(positionModel.getCompany().getScale()));
				tvCompanyAddr.setText("地址："+positionModel.getCompany().getAddr());
				
				// The recruiter avatar is loaded from the attachment endpoint, keyed by the
				// creator's head value.
				ImageUtils.setHeadImage(this, "/attachment?md5="+positionModel.getCreator().getHead(), ivHead);
				tvName.setText(positionModel.getCreator().getName());
				tvPos.setText(positionModel.getCreator().getPosition());
			}
			
			break;
		case "/api/job/collect_job":
			CustomToast.showToast(this, "收藏成功");
			btnActionOne.setSelected(true);
			break;
		case "/api/job/deliver_job":
			CustomToast.showToast(this, "投递成功");
			break;

		default:
			break;
		}
	}

	@Override
	public void onAPIError(String flag, int code, String error) {
		// Every failed request, whatever its flag, only closes the dialog and shows the server's
		// error text.
		hideProgressDialog();
		CustomToast.showToast(this, error);
	}
	
}
