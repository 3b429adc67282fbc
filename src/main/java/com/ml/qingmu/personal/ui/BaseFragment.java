/*
 * Base fragment offering the same title-bar helpers as BaseActivity, except that controls are
 * looked up inside the subclass's root view rather than the activity. It also holds a progress
 * dialog bound to the host activity, which is dismissed and discarded in onDestroyView. Subclasses
 * must assign view in onCreateView before calling any helper.
 */
package com.ml.qingmu.personal.ui;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ml.qingmu.personal.R;

/**
 * Fragment基类：子类在onCreateView中把布局赋给view，标题栏控件在view中查找
 */
public class BaseFragment extends Fragment {

    /** 子类inflate出的根布局 */
    protected View view;

    /**
     * Uses the activity as its context; dropped in onDestroyView.
     */
    private ProgressDialog progressDialog;

    /** 所在标签页显示时由宿主调用，第一次显示时firstVisible为true */
    public void onUserVisible(boolean firstVisible) {
    }

    public TextView showTitleView(String title) {
        // Throws a NullPointerException if view is still unassigned, for example when this runs
        // before onCreateView.
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        return tvTitle;
    }

    /** 显示左侧图标按钮（id为back） */
    public ImageButton showLeftView(int icon, View.OnClickListener listener) {
        // Unlike BaseActivity.showBackView, the caller supplies the icon and the action, and
        // nothing here calls finish.
        ImageButton back = (ImageButton) view.findViewById(R.id.back);
        back.setImageResource(icon);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(listener);
        return back;
    }

    public ImageButton showRightViewOne(int icon, View.OnClickListener listener) {
        ImageButton btn = (ImageButton) view.findViewById(R.id.btn_action_one);
        btn.setImageResource(icon);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(listener);
        return btn;
    }

    public TextView showTextRightAction(String text, View.OnClickListener listener) {
        TextView tvAction = (TextView) view.findViewById(R.id.tv_action);
        tvAction.setText(text);
        tvAction.setVisibility(View.VISIBLE);
        tvAction.setOnClickListener(listener);
        return tvAction;
    }

    /** 显示进度对话框，已显示时不重复弹出 */
    public void showProgressDialog(boolean cancelable) {
        // Returns without doing anything while detached, because the dialog needs an activity
        // context.
        if (getActivity() == null) {
            return;
        }
        // Reused across calls until the view is destroyed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getString(R.string.text_loading));
        }
        progressDialog.setCancelable(cancelable);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        hideProgressDialog();
        // Clearing the reference makes the next view lifecycle create a new dialog bound to the
        // current activity, since the fragment can outlive its view.
        progressDialog = null;
        super.onDestroyView();
    }
}
