/*
 * Lets the user pick a position type from a two-level list of parents and children fetched from
 * the server. The first parent is preselected when the data arrives, and curPos and curSubPos
 * track the chosen parent and child. The confirm action uses the child when one is chosen and the
 * parent otherwise. With fromEdit set to 1 it returns the name to the caller; otherwise it opens
 * PositionSearchActivity filtered by that type's id.
 */
package com.ml.qingmu.personal.ui.activity.position;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.PositionTypeModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.adapter.MajorChooserAdapter;
import com.ml.qingmu.personal.ui.adapter.SubMajorChooserAdapter;
import com.ml.qingmu.personal.utils.CustomToast;

import java.util.List;

import org.json.JSONObject;

public class PositionTypeChooserActivity extends BaseActivity implements OnResponseListener, AdapterView.OnItemClickListener, View.OnClickListener {

	private Intent intent;
	
	private ListView lvMajor;
	private ListView lvSubMajor;
	private MajorChooserAdapter majorChooserAdapter;
	private SubMajorChooserAdapter subMajorChooserAdapter;
	
	/**
	 * 1 means the activity was opened for a result, and any other value means it browses
	 * positions.
	 */
	private int fromEdit;
	/**
	 * Starts at 0 to match the first parent that onAPISuccess preselects.
	 */
	private int curPos;
	/**
	 * -1 means no child is chosen, and confirm then falls back to the parent.
	 */
	private int curSubPos = -1;
	private int typeId;
	private int parentId;
	private List<PositionTypeModel> positionTypeModels;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_major_chooser);
		initBase();
		initView();
		initData();
	}

	private void initBase() {
		intent = getIntent();
		fromEdit = intent.getIntExtra("fromEdit", 0);
	}

	private void initView() {
		showBackView();
		showTitleView(getResources().getString(R.string.title_major_chooser));
		showTextRightAction(getResources().getString(R.string.btn_confirm), this);
		lvMajor = (ListView) findViewById(R.id.lv_major);
		lvSubMajor = (ListView) findViewById(R.id.lv_sub_major);
		majorChooserAdapter = new MajorChooserAdapter(this);
		subMajorChooserAdapter = new SubMajorChooserAdapter(this);
		lvMajor.setAdapter(majorChooserAdapter);
		lvSubMajor.setAdapter(subMajorChooserAdapter);
		lvMajor.setOnItemClickListener(this);
		lvSubMajor.setOnItemClickListener(this);
	}
	
	private void initData(){
		showProgressDialog(true);
		ApiImpl.getInstance().getPostionType(this);
	}

	@Override
	public void onAPISuccess(String flag, JSONObject json) {
		hideProgressDialog();
		Gson gson = new Gson();
		// The type tree sits under "data". An empty or missing list leaves both adapters empty,
		// and confirm then does nothing.
		positionTypeModels = gson.fromJson(json.optString("data"), new TypeToken<List<PositionTypeModel>>(){}.getType());
		if (positionTypeModels!=null&&positionTypeModels.size()>0){
			positionTypeModels.get(0).setSelected(true);
			majorChooserAdapter.setItems(positionTypeModels);
			subMajorChooserAdapter.setItems(positionTypeModels.get(0).getChildren());
		}
	}

	@Override
	public void onAPIError(String flag, int code, String error) {
		hideProgressDialog();
		CustomToast.showToast(this, error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.lv_major:
			
			// Tapping any parent discards the child choice. Switching to a different parent also
			// moves the highlight and clears every child's selected flag before its children are
			// shown.
			curSubPos = -1;
			if (position != curPos) {
				majorChooserAdapter.getItem(curPos).setSelected(false);
				majorChooserAdapter.getItem(position).setSelected(true);
				curPos = position;
				majorChooserAdapter.notifyDataSetChanged();
				for (int i = 0; i < positionTypeModels.get(position).getChildren().size(); i++) {
					positionTypeModels.get(position).getChildren().get(i).setSelected(false);
				}
				subMajorChooserAdapter.setItems(positionTypeModels.get(position).getChildren());
			}
			break;
		case R.id.lv_sub_major:
			// Only one child stays highlighted: the previous one is cleared first, and tapping the
			// same child again leaves it selected.
			if (position != curSubPos) {
				if (curSubPos != -1)
					subMajorChooserAdapter.getItem(curSubPos).setSelected(false);
				subMajorChooserAdapter.getItem(position).setSelected(true);
			} else {
				subMajorChooserAdapter.getItem(position).setSelected(true);
			}
			subMajorChooserAdapter.notifyDataSetChanged();
			curSubPos = position;
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_action:
			// Without any type there is nothing to choose.
			if (majorChooserAdapter.getCount() == 0) {
				break;
			}
			// In edit mode only the chosen type's name goes back to the caller. For example, with
			// a child chosen, its name is returned rather than the parent's.
			if (fromEdit == 1){
			    Intent intent = new Intent();
				if (curSubPos!=-1){
					intent.putExtra("name", subMajorChooserAdapter.getItem(curSubPos).getName());
				}else {
					intent.putExtra("name", majorChooserAdapter.getItem(curPos).getName());
				}
			    setResult(RESULT_OK, intent);
			    finish();
			}else {
				Intent intent = new Intent(this, PositionSearchActivity.class);
				// Type 1 makes PositionSearchActivity load newest positions filtered by the chosen
				// type id, with the type's name as its title.
				intent.putExtra("type", 1);
				if (curSubPos!=-1){
					intent.putExtra("positionType", subMajorChooserAdapter.getItem(curSubPos).getId());
					intent.putExtra("title", subMajorChooserAdapter.getItem(curSubPos).getName());
				}else {
					intent.putExtra("positionType", majorChooserAdapter.getItem(curPos).getId());
					intent.putExtra("title", majorChooserAdapter.getItem(curPos).getName());
				}
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

}
