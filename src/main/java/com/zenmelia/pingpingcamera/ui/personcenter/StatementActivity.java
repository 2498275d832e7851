package com.zenmelia.pingpingcamera.ui.personcenter;

import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.zenmelia.pingpingcamera.R;

/**
 * 声明: the page of PlatformProtocolActivity with page config type "14" (免责声明), which no other page uses.
 */
public class StatementActivity extends PlatformProtocolActivity {

    @Override
    protected void getData() {
        ViewUtils.inject(this);
        findPageConfigByType("14");
    }

    @Override
    protected void findView() {
        super.findView();
        ((TextView) findViewById(R.id.common_title)).setText("免责声明");
    }
}
