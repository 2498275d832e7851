/*
 * Prompts for an app update; the buttons and the result depend on a type code. Type 101 labels the
 * confirm button for updating and type 102 for a plain confirm, and both show the tips text when
 * it is non-empty. A listener set with setOnSubmitListener receives an OnSubmitObject: true for
 * confirm, false for cancel or back, and the second argument is always false. A forced type 101
 * update with a listener cannot be declined, because cancel or back kills the app's process
 * instead of reporting. Without a listener, every button and back only dismisses.
 */
package com.zenmelia.pingpingcamera.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.OnSubmitObject;

/**
 * 版本更新升级提示框
 */

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView tvTips, tvTitle;
    private Button btnSubmit, btnCancel;
    /**
     * Stays -1 when no type is passed, which matches neither 101 nor 102. The confirm button then
     * keeps its layout label, the tips are not set, and confirm only dismisses.
     */
    private int dialogType = -1;
    private Context context;
    private String tips;
    private onSubmitListener listener;
    /**
     * Read only together with type 101 and a non-null listener.
     */
    private boolean isForceUpdate;

    public UpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public UpdateDialog(Context context, int theme, int type) {
        super(context, theme);
        this.dialogType = type;
        this.context = context;
    }


    public UpdateDialog(Context context, int theme, int type,
                        String tips, boolean isForceUpdate) {
        super(context, theme);
        this.dialogType = type;
        this.context = context;
        this.tips = tips;
        this.isForceUpdate = isForceUpdate;
    }

    public UpdateDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        initView();
    }


    private void initView() {
        btnSubmit = (Button) findViewById(R.id.dialog_update_ok);
        btnSubmit.setOnClickListener(this);

        btnCancel = (Button) findViewById(R.id.dialog_update_undo);

        tvTips = (TextView) findViewById(R.id.dialog_update_tips);

        tvTitle = (TextView) findViewById(R.id.dialog_update_title);

        btnCancel.setOnClickListener(this);

        // Tips replace the layout's text only when non-empty; a null or empty tips keeps the
        // layout default.
        switch (dialogType) {
            case 101:
                btnSubmit.setText("更新");
                if (!TextUtils.isEmpty(tips))
                    tvTips.setText(tips);
                break;
            case 102:
                btnSubmit.setText("确定");
                if (!TextUtils.isEmpty(tips))
                    tvTips.setText(tips);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_update_ok:
                // Both types report OnSubmitObject(true, false). The return after dismiss skips
                // the second dismiss at the end of the method.
                switch (dialogType) {
                    case 101:
                    case 102:
                        if (listener != null)//去更新
                            listener.onSubmit(new OnSubmitObject(true, false));
                        break;
                }
                dismiss();
                return;
            case R.id.dialog_update_undo:
                if (listener != null) {
                    // The kill check sits inside the listener null check, so a forced update with
                    // no listener is dismissed like a normal cancel. Killing returns before
                    // dismiss.
                    if(dialogType == 101 && isForceUpdate) {
                        android.os.Process.killProcess(android.os.Process.myPid());
                        return;
                    }
                    listener.onSubmit(new OnSubmitObject(false, false));
                }
                break;
        }
        dismiss();
    }

    /**
     * Read at click time, so it may be set after the dialog is shown.
     */
    public void setOnSubmitListener(onSubmitListener listener) {
        this.listener = listener;
    }

    /**
     * Callers implement this to receive the confirm or cancel result.
     */
    public interface onSubmitListener {
        void onSubmit(OnSubmitObject onSubmitObject);
    }

    /**
     * Back does what cancel does: it reports OnSubmitObject(false, false), or on a forced 101
     * update with a listener kills the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null && dialogType == 101 && isForceUpdate) {
                android.os.Process.killProcess(android.os.Process.myPid());
                // Returning true consumes the key, so the base class does not cancel the dialog
                // while the process is ending.
                return true;
            }
            // Dismisses before notifying, then returns super.onKeyDown so Dialog also sees back.
            dismiss();
            if (listener != null)
                listener.onSubmit(new OnSubmitObject(false, false));
        }
        return super.onKeyDown(keyCode, event);
    }
}
