/*
 * Shows the invite screen: the header title is set and made visible, and the four buttons are
 * bound through xUtils @OnClick annotations. The back button closes the activity, and each of the
 * other buttons hands a fixed share target to ShareUtil.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.util.ShareUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AInviteActivity extends BaseActivity {

    private TextView tv_title;

    public AInviteActivity() {
        super(R.layout.act2_invite);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void getData() {
        // ViewUtils.inject reads this activity's annotations and binds the private onClick below;
        // without this call none of the four buttons would react.
        ViewUtils.inject(this);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("邀请好友");
        tv_title.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.common_left, R.id.invite_wechat, R.id.invite_qq, R.id.invite_sina})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                this.finishActivity(this);
                break;
            case R.id.invite_wechat:
                ShareUtil.shareDefault(this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.invite_qq:
                ShareUtil.shareDefault(this, SHARE_MEDIA.QQ);
                break;
            case R.id.invite_sina:
                // The third target goes through its own ShareUtil method rather than shareDefault
                // with a SHARE_MEDIA constant.
                ShareUtil.shareDefaultToSina(this);
                break;
        }
    }
}
