/*
 * Wraps one PopupWindow, which the constructor creates and shows at once; the two methods only
 * report its state and close it.
 */
package com.zenmelia.pingpingcamera.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框：创建时立即显示 contentView，点外面或按返回关闭
 */
public class PopupWindowView {

    private PopupWindow popupWindow;

    /**
     * @param mode 2 在 anchor 下方弹出，其他值在屏幕正中弹出
     */
    public PopupWindowView(Context context, int width, int height, View contentView, View anchor,
                           int mode) {
        // The last argument makes the popup focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(contentView, width, height, true);
        // A background lets an outside touch or back close the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        if (mode == 2) {
            // Places the content below the anchor's bottom-left corner. In the other mode the
            // anchor only supplies the window token.
            popupWindow.showAsDropDown(anchor);
        } else {
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        }
    }

    public boolean popupWindowisshowing() {
        return popupWindow.isShowing();
    }

    public void popupWindowDismiss() {
        popupWindow.dismiss();
    }
}
