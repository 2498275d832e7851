/*
 * Customer service menu. Each row opens its page through BaseActivity's startActivity helper, the
 * back button finishes the screen, and the phone row places a direct call to the platform number
 * held in string resources. Click routing relies on the xUtils @OnClick annotation, which works
 * only after ViewUtils.inject has run in getData.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;

/**
 * 客服中心: the service pages, feedback and the platform's phone.
 */
public class AConsultServerActivity extends BaseActivity {
    private TextView tv_title;

    public AConsultServerActivity() {
        super(R.layout.act2_consult_server);
    }

    @Override
    protected void getData() {
        ViewUtils.inject(this);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("客服中心");
        tv_title.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.common_left, R.id.consult_rl_process, R.id.consult_rl_refund, R.id.consult_rl_standard,
            R.id.consult_rl_coupon, R.id.consult_rl_msgback, R.id.consult_rl_phone})
    private void onClick(View v) {
        // Only the listed ids arrive here, and each case handles one of them.
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            case R.id.consult_rl_process://客户服务流程
                startActivity(ServiceProcessActivity.class);
                break;
            case R.id.consult_rl_refund://如何申请退款
                startActivity(RefundActivity.class);
                break;
            case R.id.consult_rl_standard://拍摄标准
                startActivity(ShootStandardActivity.class);
                break;
            case R.id.consult_rl_coupon://如何获得优惠劵
                startActivity(GainCouponActivity.class);
                break;
            case R.id.consult_rl_msgback://意见反馈
                startActivity(MsgBackActivity.class);
                break;
            case R.id.consult_rl_phone://拨打客服电话
                // ACTION_CALL dials at once, without the dialer's confirmation step, which is why
                // it needs the CALL_PHONE permission.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + getResources().getString(R.string.platform_phone)));
                // Calls only when CALL_PHONE is already granted.
                if (ActivityCompat.checkSelfPermission(AConsultServerActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    // If the permission is missing, nothing happens: no permission request and no
                    // message.
                    startActivity(phoneIntent);
                }
                break;
        }
    }
}
