package com.zenmelia.pingpingcamera.adapter;

import android.view.View;

/**
 * Description : 自定义监听器
 */
public interface OnCustomListener {

    /**
     * v may be null. position is the item's position.
     */
    public void onCustomerListener(View v, int position);
}
