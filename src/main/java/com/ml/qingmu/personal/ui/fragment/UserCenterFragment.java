/*
 * Shows the signed-in user's profile summary, with head image, name, resume completion, works
 * count and points, plus links to related screens. One getUserSummary request fills both the views
 * and the fields that the click handlers later pass as extras to the edit, score and
 * school-binding screens. onResume fetches again only when shared preference "refresh_userinfo" is
 * 1, and it clears that flag first, so each setting triggers one reload. A successful reply also
 * writes the user's id, name and head into the local database and into the application's current
 * user and contact list.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.MyApplication;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.db.DBDao;
import com.ml.qingmu.personal.models.ChatUserModel;
import com.ml.qingmu.personal.models.UserSummaryModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.activity.integral.IntegralActivity;
import com.ml.qingmu.personal.ui.activity.resume.CollectionWorksActivity;
import com.ml.qingmu.personal.ui.activity.resume.ResumeEditActivity;
import com.ml.qingmu.personal.ui.activity.resume.ResumePreviewActivity;
import com.ml.qingmu.personal.ui.activity.user.BindingSchoolActivity;
import com.ml.qingmu.personal.ui.activity.user.CollectionPositionActivity;
import com.ml.qingmu.personal.ui.activity.user.QingmuValueActivity;
import com.ml.qingmu.personal.ui.activity.user.SetUserInfoActivity;
import com.ml.qingmu.personal.ui.activity.user.SettingsActivity;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.SharedPrefUtils;
import com.ml.qingmu.personal.view.CircleImageView;

import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, OnResponseListener {

    private CircleImageView ivUserHead;
    private TextView tvUserName;
    private ImageView ivEdit;

    private LinearLayout layoutResume;
    private TextView tvPercent;

    private LinearLayout layoutWorks;
    private TextView tvNum;

    private LinearLayout layoutIntegral;
    private TextView tvIntegral;

    private TextView tvCheckResume;
    private TextView tvQingmuValue;
    private TextView tvPositionCollect;
    private TextView tvBindingInfo;

    /**
     * Set to true only when a reply carries a student record; nothing in this class sets it back
     * to false.
     */
    private boolean isBinded;
    /**
     * Starting as empty strings means extras sent before the first reply are "" rather than null.
     */
    private String stuNo = "";
    private String idCard = "";
    private String school = "";
    private String degree = "";
    private String major = "";
    private String name = "";
    private String head = "";
    private int sex;

    /**
     * Scores from the student record that are passed to QingmuValueActivity; 0 until a reply
     * includes a student record.
     */
    private double studies;
    private double morals;
    private double skills;

    private String pwd;

    @Override
    public void onUserVisible(boolean firstVisible) {
        super.onUserVisible(firstVisible);
        // Only the first visibility is logged; loading happens in onCreateView, not here.
        if (firstVisible) {
            LogUtils.i("UserCenterFragment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.i("UserCenterFragment onCreateView");

        view = inflater.inflate(R.layout.fragment_user_center, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {

        showTitleView(getResources().getString(R.string.title_user_center));
        showRightViewOne(R.mipmap.setting2x, this);

        ivUserHead = (CircleImageView) view.findViewById(R.id.iv_user_head);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        ivEdit = (ImageView) view.findViewById(R.id.iv_edit);

        layoutResume = (LinearLayout) view.findViewById(R.id.layout_resume);
        tvPercent = (TextView) view.findViewById(R.id.tv_percent);

        layoutWorks = (LinearLayout) view.findViewById(R.id.layout_works);
        tvNum = (TextView) view.findViewById(R.id.tv_num);

        layoutIntegral = (LinearLayout) view.findViewById(R.id.layout_integral);
        tvIntegral = (TextView) view.findViewById(R.id.tv_integral);

        tvCheckResume = (TextView) view.findViewById(R.id.tv_check_resume);
        tvQingmuValue = (TextView) view.findViewById(R.id.tv_qingmu_value);
        tvPositionCollect = (TextView) view.findViewById(R.id.tv_position_collect);
        tvBindingInfo = (TextView) view.findViewById(R.id.tv_binding_info);


        ivUserHead.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
        layoutResume.setOnClickListener(this);
        layoutWorks.setOnClickListener(this);
        layoutIntegral.setOnClickListener(this);
        tvCheckResume.setOnClickListener(this);
        tvQingmuValue.setOnClickListener(this);
        tvPositionCollect.setOnClickListener(this);
        tvBindingInfo.setOnClickListener(this);

        
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first load comes from onCreateView, so an ordinary resume does not fetch; clearing
        // the flag before loading means one set gives one request.
        if (SharedPrefUtils.getInt(getActivity(), "refresh_userinfo", 0) == 1) {
            SharedPrefUtils.setInt(getActivity(), "refresh_userinfo", 0);
            showProgressDialog(true);
            initData();
        }

    }

    private void initData() {
        // The reply arrives at onAPISuccess or onAPIError on this fragment.
        ApiImpl.getInstance().getUserSummary(this);
    }

    /**
     * Used for the screens that need no extras.
     */
    private void setIntent(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_works:
                setIntent(CollectionWorksActivity.class);
                break;
            case R.id.layout_integral:
                setIntent(IntegralActivity.class);
                break;
            case R.id.iv_edit:
                // Sends the name, head and sex from the last reply, or the initial defaults if
                // none has arrived yet.
                Intent infoIntent = new Intent(getActivity(), SetUserInfoActivity.class);
                infoIntent.putExtra("name", name);
                infoIntent.putExtra("head", head);
                infoIntent.putExtra("sex", sex);
                infoIntent.putExtra("fromSettings", 1);
                startActivity(infoIntent);
                break;

            case R.id.layout_resume:
                setIntent(ResumeEditActivity.class);
                break;
            case R.id.tv_check_resume:
                setIntent(ResumePreviewActivity.class);
                break;
            case R.id.tv_qingmu_value:
                Intent valueIntent = new Intent(getActivity(), QingmuValueActivity.class);
                valueIntent.putExtra("studies", studies);
                valueIntent.putExtra("morals", morals);
                valueIntent.putExtra("skills", skills);
                valueIntent.putExtra("fromSettings", 1);
                startActivity(valueIntent);
                break;
            case R.id.tv_position_collect:
                setIntent(CollectionPositionActivity.class);
                break;
            case R.id.tv_binding_info:
                // Sends the binding state and school details gathered in onAPISuccess.
                Intent intent = new Intent(getActivity(), BindingSchoolActivity.class);
                intent.putExtra("isBinded", isBinded);
                intent.putExtra("stuNo", stuNo);
                intent.putExtra("idCard", idCard);
                intent.putExtra("school", school);
                intent.putExtra("major", major);
                intent.putExtra("degree", degree);
                intent.putExtra("fromSettings", 1);
                startActivity(intent);
                break;
            case R.id.btn_action_one:
                setIntent(SettingsActivity.class);
                break;
        }
    }

    /**
     * Copies the user id (turned into a String), name and head into a ChatUserModel, then stores
     * it in the database and hands it to the application as both the current user and a
     * contact-list update.
     */
    private void updateUserInfo(UserSummaryModel.InfoBean infoBean) {
        ChatUserModel chatUserModel = new ChatUserModel();
        chatUserModel.setUserId(infoBean.getUserId() + "");
        chatUserModel.setNickName(infoBean.getName());
        chatUserModel.setAvatar(infoBean.getHead());

        DBDao.getInstance().updateUserInfo(chatUserModel);
        ((MyApplication)getActivity().getApplication()).setMyUser(chatUserModel);
        ((MyApplication)getActivity().getApplication()).updateContactList(chatUserModel);

    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        // A reply that arrives after the screen is gone has nothing left to fill.
        if (getActivity() == null) {
            return;
        }
        Gson gson = new Gson();
        // Only the "data" member is parsed; optString gives "" when it is missing, and Gson
        // returns null for that, which the check below catches.
        UserSummaryModel userSummaryModel = gson.fromJson(json.optString("data"), UserSummaryModel.class);
        if (userSummaryModel != null) {
            if (userSummaryModel.getInfo() != null) {
                updateUserInfo(userSummaryModel.getInfo());
                name = userSummaryModel.getInfo().getName();
                head = userSummaryModel.getInfo().getHead();
                sex = userSummaryModel.getInfo().getSex();
                pwd = userSummaryModel.getUser().getPassword();
                // head is used as the md5 query value of the attachment path the image is loaded
                // from.
                ImageUtils.setHeadImage(getActivity(), "/attachment?md5=" + head, ivUserHead);
                // An empty name leaves the text already shown.
                if (!TextUtils.isEmpty(name)) {
                    tvUserName.setText(name);
                }
                // School, major and degree are overwritten only by non-empty values, so earlier
                // ones survive a reply that omits them.
                if (!TextUtils.isEmpty(userSummaryModel.getInfo().getSchool())) {
                    school = userSummaryModel.getInfo().getSchool();
                }
                if (!TextUtils.isEmpty(userSummaryModel.getInfo().getSpecialty())) {
                    major = userSummaryModel.getInfo().getSpecialty();
                }

                if (!TextUtils.isEmpty(userSummaryModel.getInfo().getQualifications())) {
                    degree = userSummaryModel.getInfo().getQualifications();
                }

            }
            // The numbers are turned into text by concatenation, so, for example, a completion of
            // 80 shows as "80".
            tvPercent.setText(userSummaryModel.getCvCompletion() + "");
            tvNum.setText(userSummaryModel.getWorksCount() + "");
            tvIntegral.setText(userSummaryModel.getIntegral() + "");

            // Without a student record, the binding fields and scores keep whatever values they
            // already had.
            if (userSummaryModel.getStudent() != null) {
                isBinded = true;
                stuNo = userSummaryModel.getStudent().getNumber();
                idCard = userSummaryModel.getStudent().getIdCard();

                studies = userSummaryModel.getStudent().getStudies();
                morals = userSummaryModel.getStudent().getMorals();
                skills = userSummaryModel.getStudent().getSkills();
            }
            // The completion is also saved in shared preferences under "resume_completion".
            SharedPrefUtils.setInt(getActivity(), "resume_completion", userSummaryModel.getCvCompletion());
        }

    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        if (getActivity() == null) {
            return;
        }
        // Every failure shows the server's message; the fields and views keep their previous
        // values.
        CustomToast.showToast(getActivity(), error);
    }


}
