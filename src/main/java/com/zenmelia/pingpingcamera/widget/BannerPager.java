/*
 * Extends ViewPager with three features: a self-reposting timer that advances one page every
 * SCROLL_INTERVAL, a touch check that reports a tap on the current page, and a row of dots kept in
 * step by a page-change listener. The timer runs on a main-looper Handler, so page changes happen
 * on the UI thread. startScroll sets the scrolling flag, which onAttachedToWindow reads to restart
 * the timer, and onDetachedFromWindow stops it. The dots show nothing until setOvalLayout is
 * called, because selectOval returns early while ovalLayout is null or ovalCount is 0.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * 首页轮播图：自动翻页、单击回调、下面一排圆点指示当前页
 */
public class BannerPager extends ViewPager {

    /** 自动翻页的间隔 */
    private static final long SCROLL_INTERVAL = 4000;

    /**
     * When false, the pager neither intercepts nor handles touches, so it cannot be swiped, yet
     * dispatchTouchEvent still reports single touches.
     */
    private boolean canScroll = true;
    private OnSingleTouchListener onSingleTouchListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scrolling;
    private float downX, downY;
    private int touchSlop;

    private LinearLayout ovalLayout;
    private int ovalCount;

    /**
     * Reposts itself after every run, so one post keeps the timer going until removeCallbacks.
     * With an adapter of one page or none it only waits and checks again.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, SCROLL_INTERVAL);
        }
    };

    public BannerPager(Context context) {
        this(context, null);
    }

    public BannerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The dots follow the page; a page beyond the real count maps back by position % count.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectOval(position);
            }
        });
    }

    /**
     * 是否可以手动左右滑动
     */
    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    /**
     * Sees every touch, also those a page's own click listener takes: a touch that ends where it
     * began is a single touch on the current page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // touchSlop is the platform's scaled slop, so the threshold follows screen
                // density. A finger that moves that far on either axis is a swipe, not a tap.
                if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop
                        && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch(getCurrentItem());
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    /**
     * 开始自动翻页；再次调用只会重新计时，不会叠加
     */
    public void startScroll(Context context) {
        // Removing first keeps a single pending task, so repeated calls never make pages advance
        // faster.
        handler.removeCallbacks(scrollTask);
        handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        scrolling = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrolling) {
            // A reattached view restarts the wait from zero, because detaching removed the pending
            // task.
            handler.removeCallbacks(scrollTask);
            handler.postDelayed(scrollTask, SCROLL_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /**
     * 在 ovalLayout 里放 count 个圆点（ovalRes 是带 selected 状态的图），当前页的圆点选中。每次调用先清掉旧圆点
     */
    public void setOvalLayout(Context context, LinearLayout ovalLayout, int count, int ovalRes) {
        this.ovalLayout = ovalLayout;
        this.ovalCount = count;
        ovalLayout.removeAllViews();
        // 3dp in pixels; for example, density 3 gives 9px on each side of a dot.
        int margin = (int) (3 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setImageResource(ovalRes);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, 0, margin, 0);
            ovalLayout.addView(dot, lp);
        }
        selectOval(getCurrentItem());
    }

    private void selectOval(int position) {
        if (ovalLayout == null || ovalCount == 0) {
            return;
        }
        // Wraps the page into the dot range; for example, with 4 dots, page 6 selects dot 2.
        int selected = position % ovalCount;
        for (int i = 0; i < ovalLayout.getChildCount(); i++) {
            ovalLayout.getChildAt(i).setSelected(i == selected);
        }
    }

    public interface OnSingleTouchListener {
        /**
         * @param position 当前页（可能大于真实页数，用时取余）
         */
        void onSingleTouch(int position);
    }
}
