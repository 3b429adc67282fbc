/*
 * Inflates activity_project_desc as a static screen that reads no extras and wires no listeners or
 * data.
 */
package com.ml.qingmu.personal.ui.activity.resume;

import android.os.Bundle;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;

public class ProjectDescActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_desc);
    }
}
