/*
 * Keeps the right compound drawable in step with focus and text: each focus or text change calls
 * updateClearIcon, which shows the clear icon only while the field is focused and not empty. A tap
 * released on the icon's strip empties the text. The left, top and bottom drawables pass through
 * unchanged.
 */
package com.ml.qingmu.personal.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有文字且获得焦点时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 布局中设置了drawableRight时用它，否则用系统的清除图标
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // The icon is sized from the text; for example, 30 px text gives a 36 px square.
        int size = (int) (getTextSize() * 1.2f);
        clearDrawable.setBounds(0, 0, size, size);
        updateClearIcon();
    }

    private void updateClearIcon() {
        // Text callbacks can run from the superclass constructor before clearDrawable has been
        // assigned.
        if (clearDrawable == null) {
            return;
        }
        Drawable[] ds = getCompoundDrawables();
        Drawable right = isFocused() && length() > 0 ? clearDrawable : null;
        setCompoundDrawables(ds[0], ds[1], right, ds[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit zone runs from the icon's left edge to the right padding, that is, from width
        // minus total right padding to width minus plain right padding, and it applies only while
        // the icon is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight()
                && event.getX() < getWidth() - getPaddingRight()) {
            // Consuming the release keeps the text view from moving the cursor; the empty text
            // then hides the icon through onTextChanged.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
