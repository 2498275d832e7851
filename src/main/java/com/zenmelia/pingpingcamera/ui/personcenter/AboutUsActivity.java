/*
 * Shows a static about screen. findView looks up the title and version labels, and refreshView
 * fills them with a fixed title and the value of getVersion(). The injected click handler sends
 * the two rows to the protocol and statement screens and the back button to finishActivity.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;

public class AboutUsActivity extends BaseActivity {
    private TextView tv_title;
    private TextView tv_version;


    public AboutUsActivity() {
        super(R.layout.act2_about_me);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // Injection binds the @OnClick handler below; without it the rows and the back button do
        // nothing.
        ViewUtils.inject(this);



    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_version= (TextView) findViewById(R.id.about_me_tv_version);

    }

    @Override
    protected void refreshView() {
        // These labels are the ones found in findView, so findView must have run first or these
        // calls fail on null.
        tv_title.setText("关于我们");
        tv_title.setVisibility(View.VISIBLE);
        tv_version.setText(getVersion());
    }

    @OnClick({R.id.common_left,R.id.about_us_rl_protocol,R.id.about_us_rl_di})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.about_us_rl_protocol:
                startActivity(PlatformProtocolActivity.class);
                break;
            case R.id.about_us_rl_di:
                startActivity(StatementActivity.class);
                break;

            case R.id.common_left:
                finishActivity(this);
                break;
        }
    }

}
