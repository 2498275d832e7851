package com.zenmelia.pingpingcamera.ui.personcenter;

import android.app.Activity;
import android.os.Bundle;

/**
 * Step of the head-image flow. Nothing opens it; ShowHeadImgActivity.finishSelectedHead closes
 * the open instance.
 */
public class SelectHeadImgActivity extends Activity {
    public static SelectHeadImgActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
