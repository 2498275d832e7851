/*
 * Fades a pager page in from transparent to opaque over 400 ms each time it is shown.
 */
package com.zenmelia.pingpingcamera.widget.library.Animations;

import android.view.View;

/**
 * 轮播翻到一页时的动画：这一页淡入
 */
public class DescriptionAnimation {

    public void onCurrentItemShowed(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(400).start();
    }
}
