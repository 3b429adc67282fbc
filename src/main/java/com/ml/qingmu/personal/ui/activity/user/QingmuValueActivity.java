/*
 * Shows a weighted overall score built from three sub-scores passed in the launching intent, as a
 * number, through CircleLineView's degree and as a TriangleView of the three values.
 */
package com.ml.qingmu.personal.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.ScoreModel;
import com.ml.qingmu.personal.ui.BaseActivity;
import com.ml.qingmu.personal.view.CircleLineView;
import com.ml.qingmu.personal.view.TriangleView;

public class QingmuValueActivity extends BaseActivity{

    private RelativeLayout layoutCircle;
    private CircleLineView ivScore;
    private TextView tvScore;
    private TriangleView triangleView;

    private Intent intent;
    private double studies;
    private double morals;
    private double skills;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qingmu_value);
        initBase();
        initView();
        initData();
    }

    private void initBase() {
        intent = getIntent();
        // Missing extras count as 0.
        studies = intent.getDoubleExtra("studies", 0);
        morals = intent.getDoubleExtra("morals", 0);
        skills = intent.getDoubleExtra("skills", 0);
    }

    private void initView() {
        showBackView();
        showTitleView(getString(R.string.text_qingmu_value));

        layoutCircle = (RelativeLayout) findViewById(R.id.layout_circle);
        ivScore = (CircleLineView) findViewById(R.id.iv_score);
        tvScore = (TextView) findViewById(R.id.tv_score);
        triangleView = (TriangleView) findViewById(R.id.triangle_view);

    }

    private void initData() {
        // Each weighted part is truncated to int before summing. For 87, 91 and 77 this gives 34 +
        // 27 + 23 = 84, where truncating the sum 85.2 would give 85.
        int score = (int) (studies * 0.4) + (int) (morals * 0.3) + (int) (skills * 0.3);
        ivScore.setDegree(score);
        tvScore.setText(score + "");
        // The triangle gets the untruncated sub-scores, not the weighted parts.
        triangleView.setScoreModel(new ScoreModel(studies, morals, skills));
    }
}
