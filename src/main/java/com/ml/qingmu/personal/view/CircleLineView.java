/*
 * Draws a speed gauge: a thick background arc, a thinner outer arc, an orange progress arc whose
 * sweep follows degree, 21 tick marks and labels 0 to 100. onMeasure stores the given size and
 * derives the radius rView that every shape in onDraw depends on, so drawing before measurement
 * works with zeros. setDegree only stores the value and does not request a redraw.
 */
package com.ml.qingmu.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.utils.CommonUtils;
import com.ml.qingmu.personal.utils.LogUtils;

/**
 * 速度的Cicle
 */
public class CircleLineView extends View {

    private int fatherWidth; // 父类Width
    private int fatherHeight; // 父类Height
    private int rView; // 写字圆的半径
    private Paint paint;
    private int degree;

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public CircleLineView(Context context) {
        super(context);
    }

    public CircleLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        LogUtils.i("xxxwidthMeasureSpec=" + MeasureSpec.getSize(widthMeasureSpec));
        LogUtils.i("xxxheightMeasureSpec=" + MeasureSpec.getSize(heightMeasureSpec));
        fatherWidth = MeasureSpec.getSize(widthMeasureSpec);
        fatherHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The radius is two-thirds of the height left after a 28 dp margin at top and bottom; for
        // example, height 400 px with 28 dp = 56 px gives (400 - 112) * 2 / 3 = 192.
        rView = (fatherHeight - CommonUtils.dip2px(getContext(), 28) * 2) * 2 / 3;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.i("xxxonDraw");
        // A fresh Paint is built on every draw, and its colour, style and width are changed step
        // by step below, so the order of the steps matters.
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);

        paint.setColor(getResources().getColor(R.color.circle_bg));
        //绘制圆环
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 10));
        RectF oval = new RectF();               //RectF对象
        // Centres the square box horizontally; its top rests on the 28 dp margin, and right and
        // bottom follow from left, top and the diameter.
        oval.left = (fatherWidth - rView * 2) / 2;              //左边
        oval.top = CommonUtils.dip2px(getContext(), 28);                                   //上边
        oval.right = fatherWidth - oval.left;                                     //右边
        oval.bottom = oval.top + rView * 2;                                  //下边
        // drawArc starts at 157 degrees, clockwise from the positive x axis, and sweeps 228, which
        // leaves a gap at the bottom.
        canvas.drawArc(oval, 157, 228, false, paint);

        //绘制圆环
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 3));
        RectF oval2 = new RectF();               //RectF对象
        // Same centre as the thick arc, with the box grown by 13 dp on every side.
        oval2.left = oval.left - CommonUtils.dip2px(getContext(), 13);              //左边
        oval2.top = oval.top - CommonUtils.dip2px(getContext(), 13);                                   //上边
        oval2.right = oval.right + CommonUtils.dip2px(getContext(), 13);                                     //右边
        oval2.bottom = oval.bottom + CommonUtils.dip2px(getContext(), 13);                                  //下边
        canvas.drawArc(oval2, 157, 228, false, paint);

        //绘制速度条
        paint.setColor(getResources().getColor(R.color.text_orange));
        // Sweep is 3 + degree * 2.2, so degree 0 still shows a 3-degree stub and degree 100 gives
        // about 223, just inside the 228-degree track.
        canvas.drawArc(oval2, 157, (float) (3 + getDegree() * 2.2), false, paint);

        //绘制刻度线
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        // Moving the origin to the arc centre lets each tick be drawn at radius rView and placed
        // by rotation alone.
        canvas.translate(oval.left + rView, oval.top + rView);
        canvas.rotate(160);
        // 21 ticks 11 degrees apart cover 220 degrees starting at 160; i % 20 == 0 matches only i
        // = 0 and i = 20, the first and last ticks.
        for (int i = 0; i <= 20; i++) {
            if (i % 20 == 0) { //首尾刻度设为高亮
                paint.setColor(getResources().getColor(R.color.main_color));
            } else {
                paint.setColor(getResources().getColor(R.color.main_color_click));
            }
            // Each tick is a bar 10 dp long and 2 dp thick, centred on radius rView.
            canvas.drawRect(rView - CommonUtils.dip2px(getContext(), 10) / 2, 0,
                    rView + CommonUtils.dip2px(getContext(), 10) / 2, CommonUtils.dip2px(getContext(), 2), paint);
            canvas.rotate(11);
        }
        canvas.restore();

        //绘制文字
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(CommonUtils.dip2px(getContext(), 10));
        paint.setTextSize(CommonUtils.dip2px(getContext(), 12));
        // The canvas was restored above, so this translate and rotate start again from the view's
        // origin; no save wraps them, and they stay in effect to the end of onDraw.
        canvas.translate(oval.left + rView, oval.top + rView);
        canvas.rotate(160);
        float tempWidth = paint.measureText("1000");
        for (int i = 0; i <= 5; i++) {
            canvas.save();
            // Each label goes in a square box whose side is the width of "1000", placed just
            // inside the radius; the clip and the 90-degree turn about the box centre keep the
            // text within that box.
            canvas.translate(rView - tempWidth, -tempWidth / 2);
            canvas.clipRect(0, 0, tempWidth, tempWidth);
            canvas.rotate(90, tempWidth / 2, tempWidth / 2);
            // "0" has a single digit, so it starts a third of the box in rather than a quarter, to
            // sit like the wider labels.
            if (i == 0) {
                canvas.drawText(i * 20 + "", tempWidth / 3, tempWidth * 7 / 10, paint);
            } else {
                canvas.drawText(i * 20 + "", tempWidth / 4, tempWidth * 7 / 10, paint);
            }
            canvas.restore();
            // 44 degrees is four 11-degree tick steps, so the six labels 0, 20 … 100 fall on every
            // fourth tick.
            canvas.rotate(44);
        }
    }
}
