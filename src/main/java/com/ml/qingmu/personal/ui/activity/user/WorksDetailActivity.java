/*
 * Displays the activity_works_detail layout, with no data binding or input handling of its own.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.os.Bundle;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;

public class WorksDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works_detail);
    }
}
