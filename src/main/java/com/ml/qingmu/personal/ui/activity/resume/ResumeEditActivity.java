/*
 * Lets the user edit their resume: the job intention, self-introduction and skill tags are edited
 * locally, while internships and projects are saved by their own screens. getResume fills every
 * section. Child screens are started for result with request codes: 1003 for experiences, 1007 for
 * a skill, 1008 for the introduction and 1010 for the intention. Commit sends the intention, the
 * skills as a JSON array and the introduction to modifyResume, then finishes on success.
 * skillTagModels and flowLayout's children are kept aligned by index. The loaded flag makes
 * reloads after an experience change refresh only the two experience lists.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.ResumeModel;
import com.ml.qingmu.personal.models.SkillTagModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.ui.activity.EditInfoActivity;
import com.ml.qingmu.personal.ui.activity.position.PositionTypeChooserActivity;
import com.ml.qingmu.personal.ui.adapter.InternshipItemAdapter;
import com.ml.qingmu.personal.ui.adapter.ProjectItemAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.view.MyListView;
import com.ml.qingmu.personal.view.XCFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResumeEditActivity extends BaseActivity implements View.OnClickListener, OnResponseListener, AdapterView.OnItemClickListener {
    private RelativeLayout llDesire;
    private TextView tvDesirePosition;
    private TextView tvInternshipNone, btnAddInternship;
    private MyListView lvInternships;
    private InternshipItemAdapter internshipItemAdapter;
    private TextView tvProjectNone, btnAddProject;
    private MyListView lvProjects;
    private ProjectItemAdapter projectItemAdapter;
    private TextView tvSkillNone, btnAddSkill;
    private XCFlowLayout flowLayout;
    /**
     * Kept in the same order as flowLayout's children, so index i refers to the same tag in both;
     * tag removal and commit rely on that.
     */
    private List<SkillTagModel> skillTagModels;
    private TextView tvIntroduceNone, tvIntroduce, btnAddIntroduce;
    private TextView tvCommit;
    /**
     * Next tag id. It is incremented on every add and never reset, so each tag gets a distinct id
     * for the life of the activity; the id is stored as the view's tag.
     */
    private int addCount;
    /** Set once the resume has been shown; later reloads refresh only the experiences. */
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume_edit);
        initView();
        initData();
    }

    private void initView() {
        showBackView();
        showTitleView(getResources().getString(R.string.title_edit_resume));
        llDesire = (RelativeLayout) findViewById(R.id.ll_desire);
        tvDesirePosition = (TextView) findViewById(R.id.tv_desire_position);
        tvInternshipNone = (TextView) findViewById(R.id.tv_internship_none);
        lvInternships = (MyListView) findViewById(R.id.lv_internships);
        btnAddInternship = (TextView) findViewById(R.id.btn_add_internship);
        tvProjectNone = (TextView) findViewById(R.id.tv_project_none);
        lvProjects = (MyListView) findViewById(R.id.lv_projects);
        btnAddProject = (TextView) findViewById(R.id.btn_add_project);
        tvSkillNone = (TextView) findViewById(R.id.tv_skill_none);
        flowLayout = (XCFlowLayout) findViewById(R.id.flow_layout);
        btnAddSkill = (TextView) findViewById(R.id.btn_add_skill);
        tvIntroduceNone = (TextView) findViewById(R.id.tv_introduce_none);
        tvIntroduce = (TextView) findViewById(R.id.tv_introduce);
        btnAddIntroduce = (TextView) findViewById(R.id.btn_add_introduce);
        tvCommit = (TextView) findViewById(R.id.tv_commit);
        internshipItemAdapter = new InternshipItemAdapter(this);
        lvInternships.setAdapter(internshipItemAdapter);
        lvInternships.setOnItemClickListener(this);
        projectItemAdapter = new ProjectItemAdapter(this);
        lvProjects.setAdapter(projectItemAdapter);
        lvProjects.setOnItemClickListener(this);
        llDesire.setOnClickListener(this);
        btnAddInternship.setOnClickListener(this);
        btnAddProject.setOnClickListener(this);
        btnAddSkill.setOnClickListener(this);
        btnAddIntroduce.setOnClickListener(this);
        tvCommit.setOnClickListener(this);
    }

    /**
     * Inflates one tag view without attaching it, labels it with the tag text and stores the model
     * id on it. A tap removes the model and view at the matching index, and removing the last tag
     * swaps the layout for the "none" placeholder.
     */
    private void addChildViews(SkillTagModel skillTag) {
        TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_skill_tag, flowLayout, false);
        tagView.setText(skillTag.getTag());
        tagView.setTag(skillTag.getId());
        tagView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for(int i=0;i<flowLayout.getChildCount();i++){
                    // Matches the child whose tag is the clicked view's tag and removes the same
                    // index from the model list, which keeps the two aligned.
                    if(v.getTag() == flowLayout.getChildAt(i).getTag()){
                        skillTagModels.remove(i);
                        flowLayout.removeView(flowLayout.getChildAt(i));
                    }
                }
                if (flowLayout.getChildCount() == 0) {
                    flowLayout.setVisibility(View.GONE);
                    tvSkillNone.setVisibility(View.VISIBLE);
                }
            }
        });

        flowLayout.addView(tagView);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled child screen, leaves the page
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // An experience was added or edited, so the resume is fetched again; because
                // loaded is already set, only the experience lists are replaced.
                case 1003:
                    loadData();
                    break;
                // The new skill text comes back in the "content" extra. The model and the view
                // share the current addCount id before it is bumped; for example, after tags 0 to
                // 2 were loaded, the new tag gets id 3.
                case 1007:
                    if(flowLayout.getVisibility() == View.GONE){
                        tvSkillNone.setVisibility(View.GONE);
                        flowLayout.setVisibility(View.VISIBLE);
                    }
                    skillTagModels.add(new SkillTagModel(addCount, data.getStringExtra("content")));
                    addChildViews(new SkillTagModel(addCount, data.getStringExtra("content")));
                    addCount++;
                    break;
                case 1008:
                    // An empty introduction hides the text and shows the placeholder, so commit
                    // then sends null for it.
                    if(!TextUtils.isEmpty(data.getStringExtra("content"))){
                        tvIntroduceNone.setVisibility(View.GONE);
                        tvIntroduce.setVisibility(View.VISIBLE);
                        tvIntroduce.setText(data.getStringExtra("content"));
                    }else {
                        tvIntroduce.setVisibility(View.GONE);
                        tvIntroduceNone.setVisibility(View.VISIBLE);
                    }
                    break;
                // The chosen intention is only displayed here; it reaches the server on commit.
                case 1010:
                    tvDesirePosition.setText(data.getStringExtra("name"));
                    break;
            }
        }
    }

    private void initData() {
        skillTagModels = new ArrayList<>();
        loadData();
    }

    private void loadData() {
        // Views and the model list are cleared together before the first load. A reload after an
        // experience is saved keeps the intention, tags and introduction not yet committed.
        if (!loaded) {
            flowLayout.removeAllViews();
            skillTagModels.clear();
        }
        showProgressDialog(true);
        // onAPISuccess handles the resume reply in its "/api/personal/cv" branch.
        ApiImpl.getInstance().getResume(this);
    }

    /**
     * Always uses request code 1003, so a successful return from any screen opened this way
     * triggers a resume reload.
     */
    private void setIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, 1003);
    }

    /**
     * Opens an editor with a title and a content_length value; the result returns under req.
     */
    private void setIntent(Class<?> cls, String title, int req, int content_length) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("title", title);
        intent.putExtra("content_length", content_length);
        startActivityForResult(intent, req);
    }

    /**
     * Same as the three-argument variant, but it also prefills the editor with existing content.
     */
    private void setIntent(Class<?> cls, String title, String content,int req, int content_length) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("content_length", content_length);
        startActivityForResult(intent, req);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_desire:
                Intent desireIntent = new Intent(this, PositionTypeChooserActivity.class);
                // The chooser gets fromEdit set to 1, and its choice returns under request code
                // 1010 as the "name" extra.
                desireIntent.putExtra("fromEdit", 1);
                startActivityForResult(desireIntent, 1010);
                break;
            case R.id.btn_add_internship:
                setIntent(AddInternshipExpActivity.class);
                break;
            case R.id.btn_add_project:
                setIntent(AddProjectExpActivity.class);
                break;
            case R.id.btn_add_skill:
                // The skill editor is opened with content_length 20 and returns under request code
                // 1007.
                setIntent(EditInfoActivity.class, getResources().getString(R.string.btn_add_skill), 1007, 20);
                break;
            case R.id.btn_add_introduce:
                // Existing text is passed only when the introduction is showing and non-empty;
                // otherwise the editor opens empty.
                if (tvIntroduce.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(tvIntroduce.getText().toString())){
                    setIntent(SelfIntroduceActivity.class, getResources().getString(R.string.text_introduce), tvIntroduce.getText().toString(), 1008, 200);
                }else {
                    setIntent(SelfIntroduceActivity.class, getResources().getString(R.string.text_introduce), 1008, 200);
                }
                break;
            case R.id.tv_commit:
                showProgressDialog(true);
                // skill stays null when there are no tags, so no empty array is sent. Otherwise it
                // is a JSON array of tag texts in display order, such as ["Java","SQL"].
                String skill = null;
                List<String> items = new ArrayList<>();
                for (int i = 0; i < skillTagModels.size(); i++) {
                    items.add(skillTagModels.get(i).getTag());
                }
                if(items.size() != 0){
                    Gson gson = new Gson();
                    skill = gson.toJson(items);
                }
                // A hidden introduction is sent as null, not as its leftover text.
                if (tvIntroduce.getVisibility() == View.VISIBLE) {
                    ApiImpl.getInstance().modifyResume(tvDesirePosition.getText().toString(), skill, tvIntroduce.getText().toString(), this);
                } else {
                    ApiImpl.getInstance().modifyResume(tvDesirePosition.getText().toString(), skill, null, this);
                }
                break;
        }
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        Gson gson = new Gson();
        switch (flag) {
            case "/api/personal/cv":
                // A missing "data" field gives an empty string, which Gson parses to null, so
                // nothing is updated and loaded stays false.
                ResumeModel resumeModel = gson.fromJson(json.optString("data"), ResumeModel.class);
                if (resumeModel != null) {
                    // The intention, introduction and skills are applied only on the first
                    // successful load, so reloads do not overwrite local edits that have not been
                    // committed.
                    if(!loaded && !TextUtils.isEmpty(resumeModel.getIntention())){
                        tvDesirePosition.setText(resumeModel.getIntention());
                    }
                    if (!loaded && !TextUtils.isEmpty(resumeModel.getEvaluating())) {
                        tvIntroduceNone.setVisibility(View.GONE);
                        tvIntroduce.setVisibility(View.VISIBLE);
                        tvIntroduce.setText(resumeModel.getEvaluating());
                    }
                    // The experience lists are always replaced from the server, and an empty list
                    // shows its "none" text.
                    if (resumeModel.getInternships() != null && resumeModel.getInternships().size() > 0) {
                        tvInternshipNone.setVisibility(View.GONE);
                        lvInternships.setVisibility(View.VISIBLE);
                        internshipItemAdapter.setItems(resumeModel.getInternships());
                    } else {
                        tvInternshipNone.setVisibility(View.VISIBLE);
                        lvInternships.setVisibility(View.GONE);
                    }
                    if (resumeModel.getProjects() != null && resumeModel.getProjects().size() > 0) {
                        tvProjectNone.setVisibility(View.GONE);
                        lvProjects.setVisibility(View.VISIBLE);
                        projectItemAdapter.setItems(resumeModel.getProjects());
                    } else {
                        tvProjectNone.setVisibility(View.VISIBLE);
                        lvProjects.setVisibility(View.GONE);
                    }
                    if (!loaded && !TextUtils.isEmpty(resumeModel.getSkill())) {
                        tvSkillNone.setVisibility(View.GONE);
                        flowLayout.setVisibility(View.VISIBLE);
                        // Skills are stored as a JSON string array. Each entry becomes a model and
                        // a view that share a fresh id, just as a newly added tag does.
                        List<String> skills = gson.fromJson(resumeModel.getSkill(), new TypeToken<List<String>>(){}.getType());
                        if (skills != null && skills.size() > 0) {
                            for (int i = 0; i < skills.size(); i++) {
                                skillTagModels.add(new SkillTagModel(addCount, skills.get(i)));
                                addChildViews(new SkillTagModel(addCount, skills.get(i)));
                                addCount++;
                            }
                        }
                    }
                    // Set only after a non-null model has been applied; from then on, reloads
                    // touch only the experience lists.
                    loaded = true;
                }
            break;
            // After a successful save, the screen shows a toast and closes without setting a
            // result.
            case "/api/personal/cv/modify":
                CustomToast.showToast(this, "修改成功");
                finish();
                break;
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
            case R.id.lv_internships:
                Intent intent = new Intent(this, AddInternshipExpActivity.class);
                intent.putExtra("internship", internshipItemAdapter.getItem(position));
                startActivityForResult(intent, 1003);
                break;
            case R.id.lv_projects:
                Intent intent1 = new Intent(this, AddProjectExpActivity.class);
                intent1.putExtra("project", projectItemAdapter.getItem(position));
                startActivityForResult(intent1, 1003);
                break;
        }
    }

}
