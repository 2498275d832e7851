/*
 * Shows a dialog of share targets and hands the chosen platform to ShareUtil. onCreate inflates
 * the layout, binds the cancel button and five share rows to this click listener, and installs a
 * progress dialog into the share library's global Config. onClick maps the clicked row's id to a
 * SHARE_MEDIA platform and passes the host activity to ShareUtil, then dismisses for every click,
 * including cancel. Only the constructors that take an Activity set context and activity; initView
 * and onClick both rely on activity.
 */
package com.zenmelia.pingpingcamera.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.ABaseShareObject;
import com.zenmelia.pingpingcamera.util.ShareUtil;
import com.umeng.socialize.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class InviteDialog extends Dialog implements View.OnClickListener {

    private Button btnCancel;
    private Context context;
    private Activity activity;

    private LinearLayout llSession;
    private LinearLayout llTimeline;
    private LinearLayout llQQ;
    private LinearLayout llQZone;
    private LinearLayout llSina;
    private ABaseShareObject aBaseShareObject;

    public InviteDialog(Context context) {
        super(context);
    }

    public InviteDialog(Context context, boolean cancelable,
                        DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public InviteDialog(Context context, int theme, Activity activity) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
    }


    public InviteDialog(Context context, int theme, Activity activity, ABaseShareObject aBaseShareObject) {
        super(context, theme);
        this.context = context;
        this.activity = activity;
        this.aBaseShareObject = aBaseShareObject;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invite);
        initView();
    }


    private void initView() {
        btnCancel = (Button) findViewById(R.id.dialog_update_undo);
        llSession = (LinearLayout) findViewById(R.id.share_session);
        llTimeline = (LinearLayout) findViewById(R.id.share_timeline);
        llQQ = (LinearLayout) findViewById(R.id.share_qq);
        llQZone = (LinearLayout) findViewById(R.id.share_qzone);
        llSina = (LinearLayout) findViewById(R.id.share_sina);

        btnCancel.setOnClickListener(this);
        llSession.setOnClickListener(this);
        llTimeline.setOnClickListener(this);
        llQQ.setOnClickListener(this);
        llQZone.setOnClickListener(this);
        llSina.setOnClickListener(this);


        // Config.dialog is a static field, so this assignment replaces any dialog set earlier for
        // all shares, not just for this dialog.
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setTitle("请稍后");
        dialog.setMessage("加载中...");
        Config.dialog = dialog;//此处需要传入一个Dialog对象
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case and falls straight to dismiss. Each share row starts the share and
        // closes the dialog at once, without waiting for a result.
        switch (v.getId()) {
            case R.id.share_session:
                ShareUtil.shareDefault(activity, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_qq:
                ShareUtil.shareDefault(activity, SHARE_MEDIA.QQ);
                break;
            case R.id.share_sina:
					// Sina uses its own helper instead of shareDefault with a media constant.
					ShareUtil.shareDefaultToSina(activity);
                break;
            case R.id.share_timeline:
                ShareUtil.shareDefault(activity, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_qzone:
                ShareUtil.shareDefault(activity, SHARE_MEDIA.QZONE);
                break;
        }
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Dismisses on back and still passes the key to Dialog, so the base class's back handling
        // also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
