/*
 * Shows a single wheel picker whose entries come from the R.array.major string resource, with a
 * listener registered for selections.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.os.Bundle;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.view.WheelView;

import java.util.Arrays;

public class WorksActivity extends BaseActivity {

    private WheelView wheel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_works);
        wheel = (WheelView) findViewById(R.id.wheel);

        wheel.setOffset(1);
        // Arrays.asList wraps the resource array as a fixed-size list, so adding or removing
        // entries through it throws.
        wheel.setItems(Arrays.asList(getResources().getStringArray(R.array.major)));
        wheel.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {

            }
        });
    }
}
