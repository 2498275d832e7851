package com.zenmelia.pingpingcamera.ui.personcenter;

import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.zenmelia.pingpingcamera.R;

/**
 * 联系我们: the page of PlatformProtocolActivity with page config type "13" (联系我们), which no other page uses.
 */
public class AContactUsActivity extends PlatformProtocolActivity {

    @Override
    protected void getData() {
        ViewUtils.inject(this);
        findPageConfigByType("13");
    }

    @Override
    protected void findView() {
        super.findView();
        ((TextView) findViewById(R.id.common_title)).setText("联系我们");
    }
}
