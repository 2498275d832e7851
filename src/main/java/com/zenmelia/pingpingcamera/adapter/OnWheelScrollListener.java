package com.zenmelia.pingpingcamera.adapter;

import com.zenmelia.pingpingcamera.widget.DateWheelView;

/**
 * Wheel scrolling listener interface
 */
public interface OnWheelScrollListener {

	/**
	 * 滚动开始执行
	 * 
	 * @param wheel the wheel view
	 */
	void onScrollingStarted(DateWheelView wheel);

	/**
	 * 滚动结束执行
	 * 
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(DateWheelView wheel);
}
