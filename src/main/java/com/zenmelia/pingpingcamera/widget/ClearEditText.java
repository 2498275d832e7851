/*
 * Swaps the right compound drawable in and out to show a clear icon. The focus listener and a text
 * watcher both call setClearIconVisible, so the icon shows only while the field has focus and
 * holds text. onTouchEvent clears the text when a release lands on the icon's strip, and it checks
 * the right drawable first, so a hidden icon takes no touches.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右边显示清除图标，点它清空内容
 *
 * The icon is the right compound drawable given in XML, or the system's clear icon.
 */
public class ClearEditText extends EditText implements View.OnFocusChangeListener {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable; it is read before
        // setClearIconVisible(false) removes it.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Sized from the text; for example, 40px text gives a 48px square. setCompoundDrawables
        // needs these bounds set beforehand.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setClearIconVisible(false);
        // The focus listener is the view's own, so a caller's setOnFocusChangeListener replaces it.
        setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while unfocused, such as from code, leaves the icon hidden.
                if (isFocused()) {
                    setClearIconVisible(s.length() > 0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * A touch released on the icon clears the text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The strip between the total right padding and the plain right padding is where the
            // right drawable and its drawable padding sit.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                    && event.getX() < (getWidth() - getPaddingRight());
            if (touchable) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? mClearDrawable : null;
        // Keeps the left, top and bottom drawables and replaces only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right,
                getCompoundDrawables()[3]);
    }
}
