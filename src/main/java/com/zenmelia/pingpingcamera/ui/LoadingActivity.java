package com.zenmelia.pingpingcamera.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenmelia.pingpingcamera.AppSession;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.OnCustomListener;
import com.zenmelia.pingpingcamera.adapter.VPagerFirstInAdapter;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;

public class LoadingActivity extends BaseActivity {

    private ViewPager vp_loading;

    public LoadingActivity() {
        super(R.layout.act_loading);
    }

    @Override
    protected void getData() {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        AppSession.Wid = dm.widthPixels;
        AppSession.Hei = dm.heightPixels;
        AppSession.Den = dm.density;

        PreferencesUtil.setTotalScreen(this, AppSession.Wid,
                AppSession.Hei, AppSession.Den);


    }

    @Override
    protected void findView() {


        vp_loading = (ViewPager) findViewById(R.id.vp_loading);
    }

    @Override
    protected void refreshView() {
        if (isFirst()) {
            PreferencesUtil.setPreferences(this, "isFirst", false);
            VPagerFirstInAdapter vpAdapter = new VPagerFirstInAdapter(this);
            vp_loading.setAdapter(vpAdapter);
            vp_loading.setVisibility(View.VISIBLE);
            vpAdapter.setOnEnterListener(new OnCustomListener() {
                @Override
                public void onCustomerListener(View view, int position) {
                    if (position == 2) {
                        startActivity(AHomeActivity.class);
                        finish();
                    }
                }
            });
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    startActivity(AHomeActivity.class);
                    finish();
                }
            }, 2000);
        }
    }

    private boolean isFirst() {
        return PreferencesUtil.getBooleanPreferences(this, "isFirst", true);
    }

    @Override
    public void onBackPressed() {
        // back is ignored on the loading screen
    }
}
