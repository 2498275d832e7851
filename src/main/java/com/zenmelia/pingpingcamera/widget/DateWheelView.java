/*
 * Draws up to seven rows of adapter text around currentItem, shifted by scrollOffset while a
 * finger drags, with two lines framing the middle row. onTouchEvent turns drags into steps through
 * setCurrentItem. setCurrentItem clamps the index and notifies each listener, in order of
 * registration, only when the index changes. A short release is read as a tap on a row. Release or
 * cancel sets scrollOffset back to 0, so the rows settle on the chosen item.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.zenmelia.pingpingcamera.adapter.OnWheelChangedListener;
import com.zenmelia.pingpingcamera.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直排列 WheelAdapter 的各项，中间一行是当前项。上下拖动换项，点上下的项直接选中它
 */
public class DateWheelView extends View {

    /** 同时显示的项数，当前项在正中 */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    /**
     * A listener added twice is called twice for each change.
     */
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private int itemHeight;
    /** 拖动中内容相对当前位置的偏移（像素，向下为正） */
    private float scrollOffset;
    private float downY, lastY;

    public DateWheelView(Context context) {
        this(context, null);
    }

    public DateWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.parseColor("#dddddd"));
        linePaint.setStrokeWidth(2);
        // Row height is 2.2 times the text size; for example, 48px text gives rows of 105px.
        itemHeight = (int) (textPaint.getTextSize() * 2.2f);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter starts at item 0 without calling the listeners, and requestLayout lets the
        // width follow its longest item.
        currentItem = 0;
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * 选中第 index 项（超出范围时取最近的一项），变化时通知 OnWheelChangedListener
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content fits the longest item (getMaximumLength characters) and VISIBLE_ITEMS rows.
        int maxLength = adapter == null ? -1 : adapter.getMaximumLength();
        // For example, 48px text and 4-character items give 288px. With no adapter, or a length of
        // 0 or less, it falls back to 6 characters.
        int width = (int) (textPaint.getTextSize() * (maxLength > 0 ? maxLength + 2 : 6));
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Offset from a row's centre to its baseline, so the text sits vertically centred on y.
        float baseline = -(fm.ascent + fm.descent) / 2;
        // Draws one row beyond each visible edge, so a row sliding in during a drag is already
        // painted.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollOffset;
            textPaint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#aaaaaa"));
            canvas.drawText(text, centerX, y + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Keeps a scrolling parent from taking over a drag that started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Each half row dragged moves the current item by one.
                while (scrollOffset > itemHeight / 2f && currentItem > 0) {
                    scrollOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (scrollOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
                    scrollOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // A release within a quarter row of the press counts as a tap. With 105px rows and
                // a 525px view, releasing at y 400 gives (400 - 262.5) / 105 = 1.31, which rounds
                // to the next item. setCurrentItem clamps taps past either end.
                if (Math.abs(event.getY() - downY) < itemHeight / 4f) {
                    // 点击：选中点到的那一项
                    float rows = (event.getY() - getHeight() / 2f) / itemHeight;
                    setCurrentItem(currentItem + Math.round(rows));
                }
                scrollOffset = 0;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                invalidate();
                break;
        }
        // Returns true for every event while items exist, so the view keeps receiving the rest of
        // the gesture.
        return true;
    }
}
