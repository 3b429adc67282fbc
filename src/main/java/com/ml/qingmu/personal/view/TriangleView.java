/*
 * Draws a triangular radar chart for three scores from a ScoreModel. onMeasure records the width
 * and fixes rView, the distance from centre to vertex, at 110 dp. onDraw draws an upward
 * equilateral outline with its top vertex 80 dp from the top and its centre rView below that, plus
 * spokes from the centre to each vertex. When a ScoreModel is set, skills, studies and morals are
 * scaled so that 100 reaches a vertex and 0 the centre; the triangle they form is filled orange
 * with white spokes. setScoreModel does not request a redraw.
 */
package com.ml.qingmu.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.models.ScoreModel;
import com.ml.qingmu.personal.utils.CommonUtils;
import com.ml.qingmu.personal.utils.LogUtils;

public class TriangleView extends View {

    private int fatherWidth; // 父类Width
    private int fatherHeight; // 父类Height
    private int rView; // 三角形中心到顶点的距离
    private Paint paint;
    private ScoreModel scoreModel;

    public ScoreModel getScoreModel() {
        return scoreModel;
    }

    public void setScoreModel(ScoreModel scoreModel) {
        this.scoreModel = scoreModel;
    }

    public TriangleView(Context context) {
        super(context);
    }

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.i("xxxwidthMeasureSpec=" + MeasureSpec.getSize(widthMeasureSpec));
        LogUtils.i("xxxheightMeasureSpec=" + MeasureSpec.getSize(heightMeasureSpec));
        fatherWidth = MeasureSpec.getSize(widthMeasureSpec);
        fatherHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The size is fixed no matter what the measured height is; onDraw uses only the width, to
        // centre the figure horizontally.
        rView = CommonUtils.dip2px(getContext(), 110);
        LogUtils.i("xxxrView=" + rView);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.main_color));
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 1));
        LogUtils.i("xxxrcos=" + Math.tan(Math.toRadians(45)));
        //1.画三角形外框
        Path path = new Path();//创建Path 
        // Top vertex at x = width / 2, y = 80 dp; the centre lies rView lower, at 80 dp + rView.
        path.moveTo(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80));
        // Lower-left vertex: cos 30 * rView left of centre and rView / 2 below it. With rView 300
        // px, x shifts by (int) 259.8 = 259 and y = 80 dp + 300 / 2 * 3 = 80 dp + 450; for an odd
        // rView, the integer division drops the half.
        path.lineTo(fatherWidth / 2 - (int) (Math.cos(Math.toRadians(30)) * rView), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3);
        path.lineTo(fatherWidth / 2 + (int) (Math.cos(Math.toRadians(30)) * rView), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3);
        path.close(); // 使这些点构成封闭的多边形 
        canvas.drawPath(path, paint);

        // These three lines are the spokes from the centre to each outer vertex.
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) +
                rView, fatherWidth / 2, CommonUtils.dip2px(getContext(), 80), paint);
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView,
                fatherWidth / 2 - (int) (Math.cos(Math.toRadians(30)) * rView), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3, paint);
        canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView,
                fatherWidth / 2 + (int) (Math.cos(Math.toRadians(30)) * rView), CommonUtils.dip2px(getContext(), 80) + rView / 2 * 3, paint);

        if (getScoreModel() != null) {
            //2.画亮(橙色)
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(getResources().getColor(R.color.text_orange));
            Path pathcolor = new Path();//创建Path
            // Skills rises from the centre by rView / 100 * skills, worked out in double and then
            // truncated; skills 50 with rView 300 gives a point 150 px above the centre.
            pathcolor.moveTo(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView - (int)((double) rView / 100 * getScoreModel().getSkills()));
            // Studies lies on the lower-left spoke at d = rView / 100 * studies, moving left by
            // cos 30 * d and down by d / 2; studies 60 with rView 300 gives d = 180, x offset 155
            // and y offset 90.
            pathcolor.lineTo(fatherWidth / 2 - (int) (Math.cos(Math.toRadians(30)) * (int) ((double) rView / 100 * getScoreModel().getStudies())), CommonUtils.dip2px(getContext(), 80) + rView + (int)((double) rView / 100 * getScoreModel().getStudies()) / 2);
            // Morals uses the same formula on the lower-right spoke, with a positive x offset.
            pathcolor.lineTo(fatherWidth / 2 + (int) (Math.cos(Math.toRadians(30)) * (int) ((double) rView / 100 * getScoreModel().getMorals())), CommonUtils.dip2px(getContext(), 80) + rView + (int) ((double)rView / 100 * getScoreModel().getMorals()) / 2);
            pathcolor.close(); // 使这些点构成封闭的多边形
            canvas.drawPath(pathcolor, paint);

            //3.画线
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.white));
            // The white spokes to each score point are drawn after the fill so they stay visible
            // on top of it.
            canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) +
                    rView, fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView - (int) ((double) rView / 100 * getScoreModel().getSkills()), paint);
            canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView,
                    fatherWidth / 2 - (int) (Math.cos(Math.toRadians(30)) * (int) ((double)rView / 100 * getScoreModel().getStudies())),
                    CommonUtils.dip2px(getContext(), 80) + rView + (int) ((double) rView / 100 * getScoreModel().getStudies()) / 2, paint);
            canvas.drawLine(fatherWidth / 2, CommonUtils.dip2px(getContext(), 80) + rView,
                    fatherWidth / 2 + (int) (Math.cos(Math.toRadians(30)) * (int) ((double) rView / 100 * getScoreModel().getMorals())),
                    CommonUtils.dip2px(getContext(), 80) + rView + (int)((double) rView / 100 * getScoreModel().getMorals()) / 2, paint);

        }
    }
}
