package com.zenmelia.pingpingcamera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadPoolManager;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CaseListVo;
import com.zenmelia.pingpingcamera.obj.CityObj;
import com.zenmelia.pingpingcamera.obj.TypeValueObj;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of the plain screens. Before getData runs, tv_title already holds the shared title bar's
 * R.id.common_title (null when the layout has none) and manager the shared thread pool.
 * Subclasses that make requests extend BaseInteractActivity, which handles the replies.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

    protected boolean mHasTitle = true;
    protected TextView tv_title;
    protected ThreadPoolManager manager = ThreadPoolManager.getInstance();

    public BaseActivity(int layoutId) {
        super(layoutId);
    }

    public BaseActivity(int layoutId, boolean hasTitle) {
        super(layoutId);
        mHasTitle = hasTitle;
    }

    /**
     * Called by setContentView, so the title view is found before getData and findView run.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        if (mHasTitle) {
            tv_title = (TextView) findViewById(R.id.common_title);
        }
    }

    /**
     * Screens without requests get no reply; BaseInteractActivity makes this abstract again.
     */
    @Override
    public void onSuccess(BaseModel res) {
    }

    protected void setUserData(AppUserVo user) {
        // null removes the stored user, which logs out.
        PreferencesUtil.setPreferences(this, "user", user);
    }

    /**
     * 获取本地的版本号: the versionName of the installed package.
     */
    public static String getVersion() {
        Context context = PingPingCameraApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public void startActivityForResult(Class<?> clazz, Object o, int flag) {
        Intent intent = new Intent(this, clazz);
        if (o != null) {
            intent.putExtra("data", (Serializable) o);
        }
        startActivityForResult(intent, flag);
    }

    protected void finishActivity(Activity activity) {
        activity.finish();
    }

    /**
     * Like displayImage, but nothing is cached, so a changed head image at the same address is
     * loaded again.
     */
    public void displayImage2(ImageView imageView, String url) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * 保存本地的作品列表
     */
    protected void setCaseListVos(ArrayList<CaseListVo> caseListVos) {
        PreferencesUtil.setPreferences(this, "caselist", caseListVos);
    }

    /**
     * 获取本地的作品列表, null when none is stored.
     */
    protected ArrayList<CaseListVo> getCaseList() {
        return (ArrayList<CaseListVo>) PreferencesUtil.getPreferences(this, "caselist");
    }

    /**
     * 设置本地的城市: the same "city" key BaseFragment.getCity reads.
     */
    protected void setCity(CityObj city) {
        PreferencesUtil.setPreferences(this, "city", city);
    }

    /**
     * Requests the dictionary list of one type (e.g. "code_city"); the reply reaches onSuccess
     * with the given inf code.
     */
    protected void getTypeValue(String typeCode, int infCode) {
        Type type = new TypeToken<BaseModel<ArrayList<TypeValueObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<TypeValueObj>> task = new BaseAsyncTask<ArrayList<TypeValueObj>>(this, type, infCode);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("typeCode", typeCode);
        task.execute(params);
    }
}
