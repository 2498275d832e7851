/*
 * Keeps one shared Toast in a static field; cancelToast does nothing while that field is null.
 */
package com.zenmelia.pingpingcamera.widget;

import android.widget.Toast;

/**
 * 全局共用的一个 Toast
 */
public class CustomToast {

    private static Toast mToast;

    /**
     * 关掉正在显示的 Toast
     */
    public static void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }
}
