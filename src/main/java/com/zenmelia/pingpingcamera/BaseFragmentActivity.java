package com.zenmelia.pingpingcamera;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.broadcast.FinishBroadcast;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;

import java.io.Serializable;

/**
 * Base of every screen. Subclasses pass a layout id; onCreate sets it as the content view, then
 * calls getData, findView and refreshView in that order. Requests made with isTest=true report
 * back through onSuccess, onFail and onCancel.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    protected int mLayoutId = 0;
    /**
     * Screen width and height in px.
     */
    protected int w, h;
    protected FinishBroadcast broadcast;
    protected Toast mToast;

    public BaseFragmentActivity(int layoutId) {
        mLayoutId = layoutId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set first, because getData may already inject or look up views.
        setContentView(mLayoutId);
        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();
        w = display.getWidth();
        h = display.getHeight();
        registerBroadcastReceiver();
        getData();
        findView();
        refreshView();
    }

    protected abstract void getData();

    protected abstract void findView();

    protected abstract void refreshView();

    public abstract void onSuccess(BaseModel res);

    /**
     * 请求失败
     */
    public void onFail(BaseModel res) {
        showToast(res.getMessage());
    }

    public void onCancel(BaseModel res) {
    }

    /**
     * 广播接收者: the exit broadcast sent on the home screen's double back closes this screen too.
     */
    private void registerBroadcastReceiver() {
        broadcast = new FinishBroadcast(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenmelia.PingPingCamera.finshAllActivity");
        registerReceiver(broadcast, filter);
    }

    @Override
    protected void onDestroy() {
        // 取消广播事件
        unregisterReceiver(broadcast);
        super.onDestroy();
    }

    /**
     * The stored user, or null when logged out. Static, so code without an activity (HttpUtil)
     * can read it too.
     */
    public static AppUserVo getUserData() {
        return (AppUserVo) PreferencesUtil.getPreferences(PingPingCameraApplication.getContext(), "user");
    }

    protected boolean isLogin() {
        // Logged in means a "user" object is stored in preferences.
        return getUserData() != null;
    }

    public void showToast(String msg) {
        // A null or empty message shows nothing. One Toast is reused, so a new message replaces
        // the shown text instead of queuing another toast.
        if (!TextUtils.isEmpty(msg)) {
            if (mToast == null) {
                mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            mToast.setText(msg);
            mToast.show();
        }
    }

    protected void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    public void startActivity(Class<?> clazz, Object o) {
        Intent intent = new Intent(this, clazz);
        if (o != null) {
            // o must implement Serializable; the receiver reads it under the key "data".
            intent.putExtra("data", (Serializable) o);
        }
        startActivity(intent);
    }

    /**
     * 显示图片
     */
    public void displayImage(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
