/*
 * Lets a screen switch off swiping while the pager keeps working otherwise.
 */
package com.zenmelia.pingpingcamera.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be switched off with setScanScroll(false); pages can still be
 * changed with setCurrentItem.
 */
public class MyViewPage extends ViewPager {

    /**
     * Swiping is on until setScanScroll(false) is called.
     */
    private boolean isCanScroll = true;

    public MyViewPage(Context context) {
        super(context);
    }

    public MyViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While off, the pager never intercepts touches, so its children still receive them.
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While off, the pager also does not consume its own touches, so a swipe never moves the
        // page.
        return isCanScroll && super.onTouchEvent(ev);
    }
}
