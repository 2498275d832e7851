/*
 * Banner carousel built from a ViewPager that the inner adapter feeds from the mSliders list, with
 * a row of square dots pinned to the bottom. The dot row is rebuilt whenever a slider is added or
 * a page is selected. Pages come from each slider's getView when the pager instantiates them, and
 * mPages remembers them by position so the page-change listener can pass the newly selected page
 * to the optional DescriptionAnimation. Automatic paging runs on a main-thread Handler:
 * recoverCycle posts mCycleTask, which turns one page and reposts itself, and detaching from the
 * window removes it.
 */
package com.zenmelia.pingpingcamera.widget.library;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenmelia.pingpingcamera.widget.library.Animations.DescriptionAnimation;
import com.zenmelia.pingpingcamera.widget.library.Indicators.PagerIndicator;
import com.zenmelia.pingpingcamera.widget.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;

/**
 * 图片轮播：一页一个 BaseSliderView，按 setDuration 的间隔自动翻页，下面一排圆点指示当前页
 */
public class SliderLayout extends RelativeLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mIndicator;
    private final ArrayList<BaseSliderView> mSliders = new ArrayList<BaseSliderView>();
    /**
     * Holds the pages the pager currently has, keyed by position. instantiateItem fills it and
     * destroyItem clears it, so a page outside the pager's kept range reads as null and gets no
     * animation.
     */
    private final SparseArray<View> mPages = new SparseArray<View>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private DescriptionAnimation mCustomAnimation;
    /**
     * Delay in ms between automatic page turns. It is read on every repost, so setDuration takes
     * effect from the next scheduled turn.
     */
    private long mDuration = 4000;
    /** 轮播的种类，首页用 2；各种轮播显示方式相同 */
    private int mBannerType;

    /**
     * With three sliders on page 2, (2 + 1) % 3 gives page 0, so the carousel wraps around. With
     * zero or one slider it does not turn a page but still reposts itself, so the loop keeps
     * running.
     */
    private final Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            if (mSliders.size() > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mSliders.size(), true);
            }
            mHandler.postDelayed(this, mDuration);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(new SliderAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
                View page = mPages.get(position);
                if (mCustomAnimation != null && page != null) {
                    mCustomAnimation.onCurrentItemShowed(page);
                }
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new LinearLayout(context);
        mIndicator.setGravity(Gravity.CENTER);
        addView(mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called after mIndicator has been added, so its RelativeLayout params exist to take the
        // bottom rule.
        setPresetIndicator(PresetIndicators.Center_Bottom);
    }

    public void addSlider(BaseSliderView slider) {
        mSliders.add(slider);
        // Tells the pager that its count changed, so the new page can be instantiated.
        mViewPager.getAdapter().notifyDataSetChanged();
        updateIndicator();
    }

    public void setBannerType(int bannerType) {
        mBannerType = bannerType;
    }

    public void setPresetTransformer(Transformer transformer) {
        // Default 是 ViewPager 本身的左右平移
        mViewPager.setPageTransformer(false, null);
    }

    public void setPresetIndicator(PresetIndicators presetIndicator) {
        // Center_Bottom：底部居中
        LayoutParams lp = (LayoutParams) mIndicator.getLayoutParams();
        lp.addRule(ALIGN_PARENT_BOTTOM);
        mIndicator.setLayoutParams(lp);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        mIndicator.setVisibility(visibility == PagerIndicator.IndicatorVisibility.Visible
                ? View.VISIBLE : View.INVISIBLE);
    }

    public void setCustomAnimation(DescriptionAnimation animation) {
        mCustomAnimation = animation;
    }

    /**
     * 自动翻页的间隔（毫秒）
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    /**
     * 重新开始自动翻页
     */
    public void recoverCycle() {
        // Removing the task first keeps at most one turn pending. Repeated calls therefore restart
        // the delay instead of stacking several loops.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, mDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting task so it does not go on running after the view leaves its
        // window.
        mHandler.removeCallbacks(mCycleTask);
        super.onDetachedFromWindow();
    }

    private void updateIndicator() {
        // Dots are 6 dp squares. At density 3 that is 18 px, with 9 px margins at each side and 18
        // px above and below.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        mIndicator.removeAllViews();
        for (int i = 0; i < mSliders.size(); i++) {
            View dot = new View(getContext());
            // The current page's dot is solid white; every other dot is translucent white.
            dot.setBackgroundColor(i == mViewPager.getCurrentItem() ? Color.WHITE : Color.parseColor("#88ffffff"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            mIndicator.addView(dot, lp);
        }
    }

    private class SliderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mSliders.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the view itself, as instantiateItem returns it.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mSliders.get(position).getView();
            container.addView(view);
            mPages.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mPages.remove(position);
        }
    }

    /** 翻页效果 */
    public enum Transformer {
        Default
    }

    /** 指示器的位置 */
    public enum PresetIndicators {
        Center_Bottom
    }
}
