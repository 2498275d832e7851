/*
 * Settings screen that opens the feedback, about and contact screens, clears the image cache and
 * logs the user out. The logout button clears the stored user data with setUserData(null) and
 * closes the screen. The network logout builds a ThreadTask with the Handler and its what-codes.
 * After dismissing the progress dialog, the Handler clears the user and closes on success or shows
 * a toast on failure.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.finals.OtherFinals;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.UserInit;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.util.DataCleanManager;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.HashMap;

// 设置
public class ASettingActivity extends BaseActivity {
    private TextView tv_title;
    private CustomProgressDialog dialog;
    private AHomeActivity AHomeActivity;

    /**
     * What-codes passed to the logout ThreadTask and matched in handleMessage.
     */
    private final int Ok = 1;
    private final int Fail = -1;
    private final int EMPTY = -2;

    public ASettingActivity() {
        super(R.layout.act2_setting);
    }

    /**
     * The dialog is dismissed before any branch runs, so it must already exist from getData; a
     * successful reply clears the user data and closes the screen.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case Ok:
                    setUserData(null);
                    finishActivity(ASettingActivity.this);
                    break;
                case Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;
                case EMPTY:
                    showToast("服务器异常，请稍后再试!");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        ViewUtils.inject(this);
        dialog = CustomProgressDialog.createDialog(this, "正在努力退出....");

    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("设置");
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * setting_rl_update is listed in the annotation but has no case, so a tap on it reaches
     * default and does nothing.
     */
    @OnClick({R.id.common_left, R.id.setting_rl_feedback, R.id.setting_rl_clear_cache, R.id.setting_rl_update, R.id.setting_rl_about_us, R.id.setting_rl_contact_us, R.id.setting_tv_logout})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            case R.id.setting_rl_feedback:
                startActivity(AFeedbackActivity.class, null);
                break;
            case R.id.setting_rl_clear_cache:
                // Deletes the files under OtherFinals.DIR_IMG and empties only ImageLoader's
                // memory cache; the toast shows whatever was removed.
                DataCleanManager.cleanCustomCache(OtherFinals.DIR_IMG);
                ImageLoader.getInstance().clearMemoryCache();
                showToast("清除成功!");
                break;

            case R.id.setting_rl_about_us:
                startActivity(AboutUsActivity.class, null);
                break;
            case R.id.setting_rl_contact_us:
                startActivity(AContactUsActivity.class, null);
                break;

            case R.id.setting_tv_logout:
                // Clears the stored user locally and finishes the screen without sending any
                // request.
                setUserData(null);
                finish();
                if (getUserData() != null) {
                }
                break;

            default:
                break;
        }
    }


    // 用户退出登录网络请求
    private void userLoginOut() {

        // Sends only when checkNetwork is non-zero and a user is stored; with no stored user
        // nothing happens, not even a toast.
        if (NetworkUtils.checkNetwork(ASettingActivity.this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else if (getUserData() != null) {
            dialog.show();

            String url = "http://www.app-server.example:8080/jingpai/user/logout";
            HashMap<String, String> params = new HashMap<String, String>();

            HashMap<String, String> fileParams = new HashMap<String, String>();

            params.put("sid", "");
            Type type = new TypeToken<BaseModel<UserInit>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Ok,
                    Fail, EMPTY);
            manager.addTask(task);
        }
    }

}
