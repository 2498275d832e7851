/*
 * Vertical LinearLayout that keeps a header view at index 0 and a second view below it whose
 * height animates between 0 and its own measured height. setContentView and setStretchView each
 * replace any earlier view, and setStretchView must run before open or close does anything.
 * openStretchView and closeStretchView both go through animateHeight, which rewrites the stretch
 * view's LayoutParams height on every frame. Only when an animation ends does it set isOpened and
 * notify the listener, so isOpened reflects the last finished animation.
 */
package com.zenmelia.pingpingcamera.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 可展开的面板：上面是一直显示的 contentView，下面是可以展开、收起的 stretchView（开始时收起）
 */
public class StretchPanel extends LinearLayout {

    /**
     * Length of each open or close animation, in milliseconds.
     */
    private static final long DURATION = 300;

    private View mContentView;
    private View mStretchView;
    /**
     * Changed only when an animation ends, or reset to false by setStretchView; the early returns
     * in open and close read it.
     */
    private boolean isOpened;
    private OnStretchListener mListener;

    public StretchPanel(Context context) {
        this(context, null);
    }

    public StretchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 设置上面一直显示的部分
     */
    public void setContentView(View view) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = view;
        // Index 0 keeps the header above the stretch view even when it is added after the stretch
        // view.
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 设置下面可以展开的部分，开始时是收起的
     */
    public void setStretchView(View view) {
        if (mStretchView != null) {
            removeView(mStretchView);
        }
        mStretchView = view;
        isOpened = false;
        // A LayoutParams height of 0 makes the new view start collapsed, which matches isOpened =
        // false.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public boolean isStretchViewOpened() {
        return isOpened;
    }

    /**
     * 展开：高度从 0 变到 stretchView 自己的高度，结束时通知监听者
     */
    public void openStretchView() {
        if (mStretchView == null || isOpened) {
            return;
        }
        // The view cannot report a useful height while its LayoutParams height is 0, so it is
        // measured at the panel's exact width with no height limit. For example, content 240 px
        // tall gives an animation from 0 to 240.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mStretchView.measure(widthSpec, heightSpec);
        animateHeight(0, mStretchView.getMeasuredHeight(), true);
    }

    /**
     * 收起：高度变到 0，结束时通知监听者
     */
    public void closeStretchView() {
        if (mStretchView == null || !isOpened) {
            return;
        }
        // Starts from the current laid-out height rather than from a stored value.
        animateHeight(mStretchView.getHeight(), 0, false);
    }

    private void animateHeight(int from, int to, final boolean open) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = mStretchView.getLayoutParams();
                lp.height = (Integer) animation.getAnimatedValue();
                mStretchView.setLayoutParams(lp);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isOpened = open;
                if (mListener != null) {
                    mListener.onStretchFinished(open);
                }
            }
        });
        animator.start();
    }

    public void setOnStretchListener(OnStretchListener listener) {
        this.mListener = listener;
    }

    public interface OnStretchListener {
        /**
         * 展开或收起结束
         *
         * @param isOpened true 为已展开
         */
        void onStretchFinished(boolean isOpened);
    }
}
