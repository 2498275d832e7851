/*
 * Keeps one boolean that clicks flip and setStatus sets; every change calls invalidate so onDraw
 * repaints the track and knob from it. Only a click notifies the listener, with 1 or 0, so code
 * that syncs the switch through setStatus does not trigger its own callback.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点一下在开和关之间切换，并通知监听者（1 为开，0 为关）
 */
public class CustomSwitch extends View implements View.OnClickListener {

    private boolean status;
    private OnSwitchChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as its own click listener, so a caller's setOnClickListener would
        // replace the toggle.
        setOnClickListener(this);
    }

    /**
     * 设置开关状态，不通知监听者
     */
    public void setStatus(boolean status) {
        this.status = status;
        invalidate();
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        status = !status;
        invalidate();
        if (listener != null) {
            listener.onSwitchChanged(this, status ? 1 : 0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gives 50dp x 30dp.
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps an exact size from the parent and caps the default at an AT_MOST
        // limit. With density 2 the default is 100 x 60 pixels.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // Half the height gives both the corner radius, which makes the track a pill, and the
        // vertical centre of the knob.
        float r = h / 2;
        // Track: green when on, grey when off; the white knob sits at the right when on.
        paint.setColor(status ? Color.parseColor("#4cd964") : Color.parseColor("#dddddd"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float cx = status ? w - r : r;
        // The radius r - 2 leaves a 2px rim of track around the knob.
        canvas.drawCircle(cx, r, r - 2, paint);
    }

    public interface OnSwitchChangedListener {
        /**
         * @param status 1 为开，0 为关
         */
        void onSwitchChanged(CustomSwitch view, int status);
    }
}
