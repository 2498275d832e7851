/*
 * Builds an untitled, centred dialog from a layout, gives its window a transparent background so
 * only the layout's own drawing shows, and writes the message into its text view. The caller shows
 * it.
 */
package com.zenmelia.pingpingcamera.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;

/**
 * 加载中的对话框：转圈加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }

    /**
     * 创建一个显示 msg 的加载对话框（还没有 show）
     */
    public static CustomProgressDialog createDialog(Context context, String msg) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        // Window features must be requested before setContentView, and the text view can only be
        // found after it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.widget_custom_progress_dialog);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getAttributes().gravity = Gravity.CENTER;
        // A touch outside does not close it; back still does.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvMsg = (TextView) dialog.findViewById(R.id.widget_custom_progress_dialog_msg);
        tvMsg.setText(msg);
        return dialog;
    }
}
