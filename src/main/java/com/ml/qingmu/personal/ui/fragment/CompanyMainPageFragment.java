/*
 * Shows one company's profile page. It reads the company id from the fragment arguments in
 * onAttach, fetches the detail once the view is built, and on success fills the header fields, the
 * description and a projects list. The projects list first shows only the first project, kept in
 * projectsBeanList; the show-all control swaps the adapter between that one-item list and the full
 * list held in companyModel. A second control switches the description between 5 and 50 visible
 * lines. matchScale and matchProperty turn the raw scale and nature values into display text.
 */
package com.ml.qingmu.personal.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.core.OnResponseListener;
import com.ml.qingmu.personal.models.CompanyPageModel;
import com.ml.qingmu.personal.ui.BaseFragment;
import com.ml.qingmu.personal.ui.adapter.CompanyProjectAdapter;
import com.ml.qingmu.personal.utils.CustomToast;
import com.ml.qingmu.personal.utils.ImageUtils;
import com.ml.qingmu.personal.utils.LogUtils;
import com.ml.qingmu.personal.utils.NumberUtils;
import com.ml.qingmu.personal.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 公司首页
 */
public class CompanyMainPageFragment extends BaseFragment implements OnResponseListener, View.OnClickListener {

    private CompanyProjectAdapter companyProjectAdapter;

    private ImageView ivCompanyFace;

    private TextView tvCompanyName;

    private TextView tvCompanySize;

    private TextView tvCompanyProperty;

    private TextView tvCompanyAddr;

    private TextView tvDesc;

    private TextView tvCompanyDesc;

    private TextView tvShowAll;

    private TextView tvProjectDesc;

    private TextView tvCompanyProjectNone;

    private MyListView lvCompanyProjects;

    private TextView tvShowAllProject;

    /**
     * Set from the id argument in onAttach, and 0 when there are no arguments. It is sent as a
     * string to the detail request.
     */
    private int companyId;

    /**
     * Written by the pre-draw listener with the description's current line count, and logged each
     * time.
     */
    private int lineCount;

    /**
     * Kept after a successful load so the projects toggle can switch to the full list. It is null
     * until then, which makes that toggle do nothing.
     */
    private CompanyPageModel companyModel;

    /**
     * True while the description shows up to 50 lines rather than 5.
     */
    private boolean isShowALL;

    private boolean isShowALLProject;

    /**
     * The collapsed view of the projects list, holding the first project. It is created in
     * initData before the request is sent.
     */
    private List<CompanyPageModel.ProjectsBean> projectsBeanList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            companyId = bundle.getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_company_main_page, container, false);
        initView();
        initData();
        return view;
    }

    private void initView() {
        ivCompanyFace = (ImageView) view.findViewById(R.id.iv_company_face);
        tvCompanyName = (TextView) view.findViewById(R.id.tv_company_name);
        tvCompanySize = (TextView) view.findViewById(R.id.tv_company_size);
        tvCompanyProperty = (TextView) view.findViewById(R.id.tv_company_property);
        tvCompanyAddr = (TextView) view.findViewById(R.id.tv_company_addr);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvCompanyDesc = (TextView) view.findViewById(R.id.tv_company_desc);
        tvShowAll = (TextView) view.findViewById(R.id.tv_show_all);
        tvProjectDesc = (TextView) view.findViewById(R.id.tv_project_desc);
        tvCompanyProjectNone = (TextView) view.findViewById(R.id.tv_company_project_none);
        lvCompanyProjects = (MyListView) view.findViewById(R.id.lv_company_projects);
        tvShowAllProject = (TextView) view.findViewById(R.id.tv_show_all_project);
        companyProjectAdapter = new CompanyProjectAdapter(getActivity());
        lvCompanyProjects.setAdapter(companyProjectAdapter);

        tvShowAll.setOnClickListener(this);
        tvShowAllProject.setOnClickListener(this);
    }

    private void initData() {
        // The list must exist before loadData, because onAPISuccess adds to it.
        projectsBeanList = new ArrayList<>();
        loadData();
    }

    private void loadData() {
        showProgressDialog(true);
        ApiImpl.getInstance().getCompanyDetail(companyId + "", this);
    }

    /**
     * Turns the scale string into a headcount label. A number is matched exactly, e.g. "100" gives
     * 50－99人 and "5000" gives 2000－5000人, while other numbers such as "200" give 未知. The only
     * non-numeric value recognized is many.
     */
    private String matchScale(String scale) {
        String result = "";
        if (NumberUtils.isNumber(scale)) {
            switch (NumberUtils.toInt(scale)) {
                case 50:
                    result = "1-49人";
                    break;
                case 100:
                    result = "50－99人";
                    break;
                case 500:
                    result = "100－499人";
                    break;
                case 1000:
                    result = "500－999人";
                    break;
                case 2000:
                    result = "1000－2000人";
                    break;
                case 5000:
                    result = "2000－5000人";
                    break;
                default:
                    result = "未知";
                    break;
            }
        } else {
            if (scale.equals("many")) {
                result = "10000人以上";
            } else {
                result = "未知";
            }
        }
        return result;
    }

    /**
     * Maps the nature codes 0 through 9 to an ownership label, e.g. 2 gives 国企. Any other code
     * returns an empty string, so the field reads just 性质：.
     */
    private String matchProperty(int property) {
        String result = "";
        if (property == 1) {
            result = "民营";
        } else if (property == 2) {
            result = "国企";
        } else if (property == 3) {
            result = "股份制";
        } else if (property == 4) {
            result = "外商独资/办事处";
        } else if (property == 5) {
            result = "中外合资/合作";
        } else if (property == 6) {
            result = "上市公司";
        } else if (property == 7) {
            result = "事业单位";
        } else if (property == 8) {
            result = "政府机关";
        } else if (property == 9) {
            result = "个人企业";
        } else if (property == 0) {
            result = "其他";
        }
        return result;
    }

    @Override
    public void onAPISuccess(String flag, JSONObject json) {
        hideProgressDialog();
        Gson gson = new Gson();
        // Only the data member of the response is parsed. If it is missing, optString gives an
        // empty string, Gson yields null, and the else branch shows a toast.
        companyModel = gson.fromJson(json.optString("data"), CompanyPageModel.class);
        if (companyModel != null) {
            ImageUtils.setListImage(getActivity(), "/attachment?md5=" + companyModel.getIcon(), ivCompanyFace);
            tvCompanyName.setText(companyModel.getName());
            tvCompanySize.setText("规模：" + matchScale(companyModel.getScale()));
            tvCompanyProperty.setText("性质：" + matchProperty(companyModel.getNature()));
            tvCompanyAddr.setText("地址：" + companyModel.getAddr());
            tvCompanyDesc.setText(companyModel.getIntroduce());

            // The observer reports the line count at draw time, after layout, when getLineCount
            // reflects the text just set.
            ViewTreeObserver vto = tvCompanyDesc.getViewTreeObserver();
            vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    lineCount = tvCompanyDesc.getLineCount();
                    LogUtils.i("lineCount=" + lineCount);
                    //除非你手动取消OnPreDrawListener监听，否则绘制每一帧都会回调该方法
                    return true;
                }
            });
            // Only the first project goes into the collapsed list; the full list stays in
            // companyModel for the toggle.
            if (companyModel.getProjects() != null && companyModel.getProjects().size() > 0) {
                projectsBeanList.add(companyModel.getProjects().get(0));
                tvCompanyProjectNone.setVisibility(View.GONE);
                lvCompanyProjects.setVisibility(View.VISIBLE);
                companyProjectAdapter.setItems(projectsBeanList);
            } else {
                // With no projects, the list is hidden and a placeholder is shown, and the
                // show-all-projects control then does nothing.
                lvCompanyProjects.setVisibility(View.GONE);
                tvCompanyProjectNone.setVisibility(View.VISIBLE);
            }
        } else {
            CustomToast.showToast(getActivity(), "暂无数据");
        }
    }

    @Override
    public void onAPIError(String flag, int code, String error) {
        hideProgressDialog();
        CustomToast.showToast(getActivity(), error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_show_all:
                // Toggles between a maximum of 50 and 5 lines, and swaps the control's label to
                // name the next action.
                if (!isShowALL) {
                    isShowALL = true;
                    tvCompanyDesc.setMaxLines(50);
                    tvShowAll.setText(getString(R.string.text_pack_up));
                } else {
                    isShowALL = false;
                    tvCompanyDesc.setMaxLines(5);
                    tvShowAll.setText(getString(R.string.text_show_all));
                }
                break;
            case R.id.tv_show_all_project:
                // Guards against a click before the detail has loaded or when there are no
                // projects; in that case the list and the label stay as they are.
                if (companyModel != null && companyModel.getProjects() != null && companyModel.getProjects().size() > 0) {
                    if (!isShowALLProject) {
                        isShowALLProject = true;
                        // Expanded: the adapter gets the full project list from the response.
                        companyProjectAdapter.setItems(companyModel.getProjects());
                        tvShowAllProject.setText(getString(R.string.text_pack_up));
                    } else {
                        isShowALLProject = false;
                        // Collapsed: back to the one-item list built in onAPISuccess.
                        companyProjectAdapter.setItems(projectsBeanList);
                        tvShowAllProject.setText(getString(R.string.text_show_all));
                    }
                }
                break;
        }
    }
}
