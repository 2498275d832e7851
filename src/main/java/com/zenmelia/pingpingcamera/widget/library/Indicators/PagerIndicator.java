/*
 * Holds the visibility choice that SliderLayout turns into its row of indicator dots.
 */
package com.zenmelia.pingpingcamera.widget.library.Indicators;

/**
 * 轮播的页码指示器（SliderLayout 里的一排圆点）的设置
 */
public class PagerIndicator {

    /**
     * 指示器是否显示
     */
    public enum IndicatorVisibility {
        Visible,
        Invisible
    }
}
