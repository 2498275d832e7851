/*
 * Base class for the app's fragments: onCreateView inflates the layout given to the constructor,
 * records the display size, then calls the subclass hooks getData, findView and refreshView in
 * that order before returning the view. It also wraps PreferencesUtil storage under fixed string
 * keys for the city, version, banner, city, message and collect lists and the user, so subclasses
 * share those values with other code using the same keys. Subclasses must implement onSuccess;
 * onFail toasts the result's message and onCancel does nothing.
 */
package com.zenmelia.pingpingcamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.broadcast.FinishBroadcast;
import com.zenmelia.pingpingcamera.network.ThreadPoolManager;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BannerObj;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CityObj;
import com.zenmelia.pingpingcamera.obj.CollectObj;
import com.zenmelia.pingpingcamera.obj.MsgObj;
import com.zenmelia.pingpingcamera.obj.TypeValueObj;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;

import java.io.Serializable;
import java.util.ArrayList;

public abstract class BaseFragment extends Fragment {
    /**
     * Sentinel ids that showToast(int) ignores, so passing 0 or -1 shows nothing.
     */
    protected final static int NO_IMAGE = 0;
    protected final static int NO_DEFAULT = -1;
    protected final static int NoTitle = 0;
    protected final static int DefTitle = 1;
    protected final static int SearchTitle = 2;
    protected boolean mHasTitle = true;
    protected LinearLayout ll_cs;
    protected View rootView;
    protected int mLayoutId = 0;
    /**
     * The activity this fragment was last attached to. getUserData and setUserData read it rather
     * than getActivity().
     */
    public Activity activity;
    protected int w, h;
    protected int titleType;
    protected TextView tv_title;
    protected ImageView iv_left, iv_share, iv_collect;
    protected TextView tv_right;
    protected ThreadPoolManager manager;
    protected FinishBroadcast broadcast;

    /**
     * Stores DefTitle in titleType; the two-argument constructor takes NoTitle, DefTitle or
     * SearchTitle explicitly.
     */
    protected BaseFragment(int layoutId) {
        mLayoutId = layoutId;
        titleType = DefTitle;
    }

    protected BaseFragment(int layoutId, int type) {
        mLayoutId = layoutId;
        titleType = type;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is null until this line runs, so findViewById, and any findView code that calls
        // it, must not run before onCreateView.
        rootView = getActivity().getLayoutInflater().inflate(mLayoutId, null);
        WindowManager manage = getActivity().getWindowManager();
        Display display = manage.getDefaultDisplay();
        // Width and height of the default display in pixels, kept for subclasses; both stay 0
        // before onCreateView.
        w = display.getWidth();
        h = display.getHeight();
        manager = ThreadPoolManager.getInstance();
        // getData runs before findView, so it cannot rely on views having been looked up;
        // refreshView runs last, once both have finished.
        getData();
        findView();
        refreshView();
        return rootView;
    }

    protected abstract void findView();

    protected abstract void getData();

    protected abstract void refreshView();

    public abstract void onSuccess(BaseModel res);

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // Does nothing when no view in the activity holds focus, since there is then no window
        // token to hide the keyboard from.
        if (imm != null && getActivity().getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onFail(BaseModel res) {
        // A null or empty message shows no toast, because showToast(String) skips empty text.
        showToast(res.getMessage());
    }

    public void onCancel(BaseModel res) {
    }

    /**
     * 获取本地的城市
     */
    protected CityObj getCity() {
        // Reads the value setCity stores under the same "city" key; the cast expects a CityObj
        // there.
        return (CityObj) PreferencesUtil.getPreferences(getActivity(), "city");
    }

    /**
     * 获取本地的版本号
     */
    protected String getVersion() {
        return (String) PreferencesUtil.getPreferences(getActivity(), "getVersion");
    }

    protected ArrayList<BannerObj> getBannerList() {
        return (ArrayList<BannerObj>) PreferencesUtil.getPreferences(getActivity(), "bannerlist");
    }

    protected void setBannerList(ArrayList<BannerObj> bannerlist) {
        PreferencesUtil.setPreferences(getActivity(), "bannerlist", bannerlist);
    }

    protected void setCityList(ArrayList<TypeValueObj> city) {
        PreferencesUtil.setPreferences(getActivity(), "citylist", city);
    }

    protected void setMsgList(ArrayList<MsgObj> msglist) {
        PreferencesUtil.setPreferences(getActivity(), "msglist", msglist);
    }

    protected void setCollectList(ArrayList<CollectObj> collectlist) {
        PreferencesUtil.setPreferences(getActivity(), "collectlist", collectlist);
    }

    /**
     * 设置本地的城市
     */
    protected void setCity(CityObj city) {
        PreferencesUtil.setPreferences(getActivity(), "city", city);
    }

    /**
     * 设置本地的版本号
     */
    protected void setVersion(String version) {
        PreferencesUtil.setPreferences(getActivity(), "getVersion", version);
    }

    protected Toast mToast;

    /**
     * One Toast is created lazily and reused, so a new message replaces the text of one still on
     * screen instead of queueing another; any exception while showing it is printed and swallowed.
     */
    public void showToast(String msg) {
        try {
            if (!TextUtils.isEmpty(msg)) {
                if (mToast == null) {
                    mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
                }
                mToast.setText(msg);
                mToast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reuses mToast in the same way, taking the text from a string resource, but without the
     * try/catch of the String form.
     */
    public void showToast(int resId) {
        if (resId != NO_IMAGE && resId != NO_DEFAULT) {
            if (mToast == null) {
                mToast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
            }
            mToast.setText(getResString(resId));
            mToast.show();
        }

    }

    protected void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * o must implement Serializable or the cast throws ClassCastException; the started activity
     * reads it from the "data" extra, and a null o adds no extra.
     */
    public void startActivity(Class<?> clazz, Object o) {
        Intent intent = new Intent(getActivity(), clazz);
        if (o != null) {
            intent.putExtra("data", (Serializable) o);
        }
        startActivity(intent);
    }

    /**
     * flag is passed as the request code, which comes back to onActivityResult with the result.
     */
    public void startActivityForResult(Class<?> clazz, Object o, int flag) {
        Intent intent = new Intent(getActivity(), clazz);
        if (o != null) {
            intent.putExtra("data", (Serializable) o);
        }
        startActivityForResult(intent, flag);
    }

    protected boolean isLogin() {

        return getUserData() != null;
    }

    protected AppUserVo getUserData() {
        return (AppUserVo) PreferencesUtil.getPreferences(activity, "user");
    }

    protected void setUserData(AppUserVo user) {
        PreferencesUtil.setPreferences(activity, "user", user);
    }

    protected String getResString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * Searches only this fragment's inflated layout, not the whole activity.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * 显示图片
     */
    public void displayImage(ImageView imageView, String url) {
        // Options are rebuilt on every call: images are cached in memory and on disk, the view is
        // cleared before loading so a reused view does not keep an old image, and RGB_565 uses two
        // bytes per pixel with no alpha.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
