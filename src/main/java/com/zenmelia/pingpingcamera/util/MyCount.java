package com.zenmelia.pingpingcamera.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity2;
import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity3;
import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity4;

/**
 * 验证码倒计时: while it runs, the "send code" view is disabled and shows the seconds left, and the
 * screen's static iscount is true; at the end the view gets its label back.
 */
public class MyCount extends CountDownTimer {

    private TextView textView;
    private Activity activity;
    private CharSequence label;

    public MyCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * type is 1 on the registration screen and 2 on the others, as the callers pass it; the
     * countdown looks the same for both.
     */
    public void setTextView(TextView textView, Activity activity, int type) {
        this.textView = textView;
        this.activity = activity;
        this.label = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        setCounting(true);
        textView.setEnabled(false);
        textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        setCounting(false);
        textView.setEnabled(true);
        textView.setText(label);
    }

    private void setCounting(boolean counting) {
        if (activity instanceof ARegisterActivity) {
            ARegisterActivity.iscount = counting;
        } else if (activity instanceof ARegisterActivity2) {
            ARegisterActivity2.iscount = counting;
        } else if (activity instanceof ARegisterActivity3) {
            ARegisterActivity3.iscount = counting;
        } else if (activity instanceof ARegisterActivity4) {
            ARegisterActivity4.iscount = counting;
        }
    }
}
