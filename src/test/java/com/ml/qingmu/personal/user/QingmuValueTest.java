/*
 * Checks the qingmu value screen: the total score computed from a student record's studies, morals
 * and skills scores, the gauge arcs and labels, and the triangle chart's lines. Views are measured
 * and laid out at 400 by 400 and drawn onto a recording Canvas. The assertions therefore read the
 * arc sweeps, label strings and line endpoints that were drawn, not pixels. One test reaches the
 * screen from the main tab with a bound record; the other starts it directly with scores given as
 * intent extras.
 */
package com.ml.qingmu.personal.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.ui.activity.MainActivity;
import com.ml.qingmu.personal.ui.activity.user.QingmuValueActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** 青木值：学籍的学业、品德、技能分算出总分，画成仪表盘和三角图 */
public class QingmuValueTest extends AppTest {

    /** 记下画出的弧的角度、文字和线 */
    static class Recorder extends Canvas {
        final List<Float> sweeps = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        final List<float[]> lines = new ArrayList<>();
        /**
         * Paint colour of the most recent drawText call; each new label overwrites it.
         */
        int textColor;

        @Override
        public void drawArc(RectF oval, float start, float sweep, boolean center, Paint paint) {
            // Only the sweep is kept, in drawing order. Index 2 is the third arc drawn, the one
            // the tests compare with the score.
            sweeps.add(sweep);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textColor = paint.getColor();
        }

        @Override
        public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
            // Each entry holds start x, start y, end x and end y, so index 3 is the end y.
            lines.add(new float[]{x1, y1, x2, y2});
        }
    }

    static Recorder draw(View view) {
        // A fixed 400 by 400 size makes the geometry repeatable, with the centre x at 200.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 400);
        Recorder canvas = new Recorder();
        view.draw(canvas);
        return canvas;
    }

    /** 仪表盘的刻度字与它的底色不同色，看得见 */
    public static void assertLabelsShow(Activity screen) {
        int labelColor = draw(screen.findViewById(R.id.iv_score)).textColor;
        Drawable background = screen.findViewById(R.id.layout_circle).getBackground();
        // Fails if the background is not a ColorDrawable. Otherwise it fails when the background
        // colour equals the last label's paint colour.
        assertTrue(background instanceof ColorDrawable && ((ColorDrawable) background).getColor() != labelColor);
    }

    @Test
    public void score() {
        login("13500000011");
        ApiImpl.getInstance().bindStudent("2", null); // 学籍 78 / 88 / 92
        settle();
        MainActivity m = start(MainActivity.class);
        click(m, R.id.tv_tab_me);
        click(m, R.id.tv_qingmu_value);
        QingmuValueActivity q = next(m, QingmuValueActivity.class);
        // 84 = (int)(78 × 0.4) + (int)(88 × 0.3) + (int)(92 × 0.3) = 31 + 26 + 27. Rounding
        // instead of truncating would give 28 for skills and 85 in all.
        assertEquals("84", text(q, R.id.tv_score));
        // 3 + 84 × 2.2 = 187.8 degrees. The tolerance absorbs float arithmetic.
        assertEquals(3 + 84 * 2.2, draw(q.findViewById(R.id.iv_score)).sweeps.get(2), 1e-4);
        assertLabelsShow(q);
        // 技能 92 的线从中心 (200, 80+110) 向上画到 190 - (int) 101.2
        assertEquals(89, draw(q.findViewById(R.id.triangle_view)).lines.get(3)[3], 0);
    }

    /** 各项先按 40/30/30 取整再相加；仪表盘弧为 3 + 2.2 × 分数，刻度 0…100；缺项按 0 分 */
    @Test
    public void scoreMapping() {
        // Truncating 80 × 0.4, 75 × 0.3 and 66 × 0.3 gives 32 + 22 + 19 = 73.
        Intent intent = new Intent().putExtra("studies", 80.0).putExtra("morals", 75.0).putExtra("skills", 66.0);
        QingmuValueActivity q = start(QingmuValueActivity.class, intent);
        assertEquals("73", text(q, R.id.tv_score));
        Recorder gauge = draw(q.findViewById(R.id.iv_score));
        // The first arc drawn has a fixed sweep of 228, whatever the score.
        assertEquals(228, gauge.sweeps.get(0), 0);
        assertEquals(3 + 73 * 2.2, gauge.sweeps.get(2), 1e-4);
        // Six labels, 0 to 100 in steps of 20, in drawing order.
        assertEquals("[0, 20, 40, 60, 80, 100]", gauge.texts.toString());
        // The fifth line drawn ends at the studies point. 88 is 80 × 1.1, and 44 is 88 × sin 30.
        float[] studies = draw(q.findViewById(R.id.triangle_view)).lines.get(4);
        // 学业 80：长 88，向左 (int) (cos30 × 88) = 76，向下 44
        assertEquals(200 - 76, studies[2], 0);
        assertEquals(190 + 44, studies[3], 0);

        // Started with no extras, every part counts as 0. The score is then 0 and the arc falls to
        // its minimum sweep of 3.
        q = start(QingmuValueActivity.class);
        assertEquals("0", text(q, R.id.tv_score));
        assertEquals(3, draw(q.findViewById(R.id.iv_score)).sweeps.get(2), 0);
    }
}
