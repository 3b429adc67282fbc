/*
 * Builds a vertical list of TextViews padded with offset blank rows at each end, so scrolling to
 * index times itemHeight puts that item in the middle row. A touch release starts scrollCheck,
 * which polls every 50 ms until the position stops changing, then snaps to the nearest row and
 * calls select. Call setOffset before setItems, since the padding rows are added only there.
 */
package com.ml.qingmu.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列的文字，上下各留offset个空行，居中的一项为选中项。
 * 滚动停止时对齐到最近一项并回调OnWheelViewListener（selectedIndex为items中的下标，不含offset）。
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    /** 选中项上下各显示的项数 */
    private int offset = 1;
    /**
     * 40 dp in pixels, for example 80 px at density 2; all snapping and measuring use this fixed
     * height.
     */
    private int itemHeight;
    private int selectedIndex;
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;
    private final Paint linePaint = new Paint();

    /** 每隔50ms检查一次，滚动停止后对齐并回调 */
    private final Runnable scrollCheck = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row and clamps to the item range: with itemHeight 80, a stop
            // at y 130 gives round(1.625) = 2 and snaps to 160. With no items the upper bound is
            // -1, so the check ends without selecting.
            int index = Math.min(Math.max(Math.round((float) y / itemHeight), 0), items.size() - 1);
            if (index < 0) {
                return;
            }
            if (index * itemHeight != y) {
                // smoothScrollTo schedules no further check, and select runs at once with the
                // target row, before the animation ends.
                smoothScrollTo(0, index * itemHeight);
            }
            select(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createItemView(""));
        }
        for (String item : items) {
            views.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createItemView(""));
        }
        refreshItemColors(getScrollY());
        requestLayout();
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(18);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    /** 选中items中第position项（滚动到居中） */
    public void setSeletion(final int position) {
        selectedIndex = position;
        // Posted so the scroll runs after the next layout, because ScrollView.scrollTo clamps to a
        // content size that may not yet include the rows. Setting lastScrollY marks the position
        // as settled.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight);
                lastScrollY = getScrollY();
                select(position);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    private void select(int index) {
        selectedIndex = index;
        refreshItemColors(index * itemHeight);
        if (onWheelViewListener != null && index >= 0 && index < items.size()) {
            onWheelViewListener.onSelected(index, items.get(index));
        }
    }

    /** 居中的一项用深色，其余为灰色 */
    private void refreshItemColors(int scrollY) {
        // Adds offset because the children include the blank rows: at scroll 160 with itemHeight
        // 80 and offset 1, child 3 (item 2) turns black.
        int center = Math.round((float) scrollY / itemHeight) + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i == center ? Color.BLACK : Color.GRAY);
        }
    }

    /**
     * With offset 1 and itemHeight 80 the wheel is 240 px tall, whatever height the parent offers.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度固定为 (offset * 2 + 1) 项
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        refreshItemColors(t);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A fling keeps changing getScrollY after the release, so the check reschedules itself
        // until it stops; removeCallbacks leaves only one check pending.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollCheck);
            postDelayed(scrollCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // 选中区域的上下两条线
        float top = getScrollY() + itemHeight * offset;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }
}
