/*
 * Static points-explanation screen: it shows its layout, a back button and a title, and loads no
 * data.
 */
package com.ml.qingmu.personal.ui.activity.integral;

import android.os.Bundle;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;

/**
 * 积分说明页面
 */
public class IntegralDescActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_desc);
        showBackView();
        showTitleView(getResources().getString(R.string.title_integral_desc));
    }
}
