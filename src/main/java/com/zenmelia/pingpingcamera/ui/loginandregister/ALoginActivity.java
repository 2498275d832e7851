/*
 * Runs the phone-and-password sign-in screen. It wires up the input fields and buttons, trims
 * over-long input as it is typed, and validates the input before sending the credentials through
 * BaseAsyncTask, whose answer arrives in onSuccess. A response with code 11 stores the user, with
 * the typed phone and password attached, and then either returns to the caller (when a "tag" extra
 * was given) or opens the home screen. A second path queues a ThreadTask on the inherited manager
 * and reports failures through a Handler keyed by the Login_Ok, Login_Fail and EMPTY codes. The
 * activity adds itself to a shared application list, which back navigation may use to close every
 * listed screen.
 */
package com.zenmelia.pingpingcamera.ui.loginandregister;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.UserObj;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class ALoginActivity extends BaseInteractActivity implements View.OnClickListener {
    private ImageView login_iv_back;
    private EditText user_phone, user_password;
    private TextView login, forgetPassword, register;
    private String phone;
    private CustomProgressDialog dialog;
    /**
     * These three codes are handed to ThreadTask and matched against msg.what in handler; Login_Ok
     * has no case there, so a success message only dismisses the dialog.
     */
    private final int Login_Ok = 1;
    private final int Login_Fail = -1;
    private final int EMPTY = -2;//服务器没响应
    private ArrayList<AppUserVo> userVos;
    private UMShareAPI mShareAPI;
    private UMAuthListener umAuthListener;
    public static final String SCOPE = "email,direct_messages_read,direct_messages_write," +
            "friendships_groups_read,friendships_groups_write,statuses_to_me_read," +
            "follow_app_official_microblog," + "invitation_write";

    public ALoginActivity() {
        super(R.layout.act2_login);
    }

    @Override
    protected void getData() {
        // Injection binds the @OnClick method onclick; without it the phone, WeChat and QQ buttons
        // get no handler. user_phone must already be assigned by findView when this method runs,
        // otherwise the prefill at the end fails.
        ViewUtils.inject(this);
        // Registering here lets onBack finish this screen together with every other screen in the
        // shared list.
        PingPingCameraApplication.actout.add(this);
        //获取第三方登录的实例
        mShareAPI = UMShareAPI.get(this);
        //初始化UMAuthListener登录回调接口
        umAuthListener = new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> map) {
                // The callback may deliver a null map, so it only shows the returned fields when
                // there are some.
                if (map != null) {
                    Log.d("auth callbacl", "getting data");
                    Toast.makeText(getApplicationContext(), map.toString(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
            }
        };
        // Prefills the phone field when the caller passes a "phone" extra; otherwise the field
        // stays empty.
        if (getIntent().getStringExtra("phone") != null) {
            phone = getIntent().getStringExtra("phone");
            user_phone.setText(phone);
        }
    }


    @Override
    protected void findView() {
        // The dialog is built once here; LoginToServer shows it and the handler dismisses it on
        // every message.
        dialog = CustomProgressDialog.createDialog(this, "正在登录中...");
        user_phone = (EditText) findViewById(R.id.login_phone);
        user_password = (EditText) findViewById(R.id.login_password);
        login = (TextView) findViewById(R.id.login_login);
        forgetPassword = (TextView) findViewById(R.id.login_forgetpassword);
        register = (TextView) findViewById(R.id.login_redister);
        login_iv_back = (ImageView) findViewById(R.id.login_iv_back);
        login_iv_back.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        // The watchers cap the phone at 11 characters and the password at 12, so loginApp only has
        // to check the lower bound.
        user_phone.addTextChangedListener(new PhoneTextWatcher());
        user_password.addTextChangedListener(new PasswordTextWatcher());
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only code 11 is handled, which is the request code loginApp gives its BaseAsyncTask;
        // responses with any other code are ignored.
        switch (res.getInfCode()) {
            case 11:
                // The cast matches the TypeToken built in loginApp. The typed phone and password
                // are copied onto the user before setUserData stores it.
                AppUserVo user = (AppUserVo) res.getData();
                user.setPhone(user_phone.getText().toString());
                user.setPassword(user_password.getText().toString());
                setUserData(user);
                String tag = getIntent().getStringExtra("tag");
                // With tag "2" the caller receives RESULT_OK. Any other non-empty tag, such as
                // "1", just finishes, which leaves the default canceled result. With no tag, the
                // home screen is opened.
                if (!TextUtils.isEmpty(tag)) {
                    if ("2".equals(tag)) {
                        setResult(Activity.RESULT_OK);
                    }
                    finish();
                } else {
                    startActivity(AHomeActivity.class);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCancel(BaseModel res) {
        super.onCancel(res);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields assigned in findView.
        if (view == forgetPassword) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("tag", "forgetpassword");
            startActivity(ARegisterActivity.class, map);
        } else if (view == login) {
            loginApp();
        } else if (view == register) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("tag", "register");
            startActivity(ARegisterActivity2.class);
            finish();
        } else if (view == login_iv_back) {
            startActivity(AHomeActivity.class);
            finish();
        }
    }

    /**
     * Does the same empty-field checks as loginApp, but skips the length and network checks, trims
     * both values and uses request code 40 with a UserObj response type.
     */
    private void loginApp2() {
        if (TextUtils.isEmpty(user_phone.getText().toString())) {
            showToast("请输入用户ID/手机号");
        } else if (TextUtils.isEmpty(user_password.getText().toString())) {
            showToast("请输入6-12位密码");
        } else {
            Type t = new TypeToken<BaseModel<UserObj>>() {
            }.getType();
            BaseAsyncTask<UserObj> task = new BaseAsyncTask<UserObj>(this, t, 40, true);
            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("loginName", user_phone.getText().toString().trim());
            datas.put("password", user_password.getText().toString().trim());
            task.execute(datas);
        }
    }

    /**
     * Checks run in this order: empty phone, empty password, password shorter than 6 (for example
     * "abc12", length 5, stops here), then a 0 result from NetworkUtils.checkNetwork, which shows
     * the connection-error string. Only input that passes every check is sent.
     */
    private void loginApp() {
        if (TextUtils.isEmpty(user_phone.getText().toString())) {
            showToast("请输入用户ID/手机号");
        } else if (TextUtils.isEmpty(user_password.getText().toString())) {
            showToast("请输入6-12位密码");
        } else if (user_password.getText().toString().length() < 6) {
            showToast("请输入6-12位密码");
        } else if (NetworkUtils.checkNetwork(this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            Type t = new TypeToken<BaseModel<AppUserVo>>() {
            }.getType();
            // Request code 11 is what onSuccess switches on, so the two must stay in step.
            BaseAsyncTask<AppUserVo> task = new BaseAsyncTask<AppUserVo>(this, t, 11, "1");
            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("loginName", user_phone.getText().toString());
            datas.put("password", user_password.getText().toString());
            task.execute(datas);
        }
    }

    /**
     * Uses the same validation as loginApp, but sends the fields as user_name and user_password
     * through a ThreadTask added to the inherited manager. The reply comes back as a message to
     * handler instead of to onSuccess.
     */
    private void LoginToServer() {
        if (TextUtils.isEmpty(user_phone.getText().toString())) {
            showToast("请输入用户ID/手机号");
        } else if (TextUtils.isEmpty(user_password.getText().toString())) {
            showToast("请输入6-12位密码");
        } else if (user_password.getText().toString().length() < 6) {
            showToast("请输入6-12位密码");
        } else if (NetworkUtils.checkNetwork(this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            // Shown before the task is queued; handler dismisses it first, whatever the outcome.
            dialog.show();
            String url = "http://www.server.example:8080/app/user/login";
            HashMap<String, String> params;
            HashMap<String, String> fileParams;
            params = new HashMap<String, String>();
            fileParams = new HashMap<String, String>();
            params.put("user_name", user_phone.getText().toString());
            params.put("user_password", user_password.getText().toString());
            Type type = new TypeToken<BaseModel<UserObj>>() {
            }.getType();
            ThreadTask task;
            task = new ThreadTask(url, params, fileParams, type, handler,
                    Login_Ok, Login_Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case Login_Fail:
                    // A failure message may carry no model, so the server text is shown only when
                    // one arrived.
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;
                // EMPTY is the code used when the server gave no response, so a generic
                // server-error string is shown.
                case EMPTY:
                    showToast(getResources().getString(R.string.err_server));
                    break;
            }

        }

        ;
    };

    /**
     * Binding here depends on ViewUtils.inject in getData; every case currently just breaks.
     */
    @OnClick({R.id.phone_login, R.id.wechat_login, R.id.qq_login})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.phone_login:
                break;
            case R.id.wechat_login:
                break;
            case R.id.qq_login:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // onBack runs before super so that the keyboard is hidden and the shared list is handled
        // before the default back behaviour finishes this screen.
        onBack();
        super.onBackPressed();
    }

    private void onBack() {
        hideWindow(user_phone);
        String tag = getIntent().getStringExtra("tag");
        if (!TextUtils.isEmpty(tag)) {
            // Tags "1" and "2" close only this screen. Any other non-empty tag closes every
            // registered screen. With no tag, only super acts.
            if ("1".equals(tag) || "2".equals(tag)) {
                finish();
            } else {
                // finish() does not remove entries from the list, so indexing stays valid during
                // the loop. The list is cleared afterwards so that no finished activity stays
                // referenced.
                for (int i = 0; i < PingPingCameraApplication.actout.size(); i++) {
                    PingPingCameraApplication.actout.get(i).finish();
                }
                PingPingCameraApplication.actout.clear();
            }
        }
    }

    private void hideWindow(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only while the input method reports itself active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    /**
     * onTextChanged records the current text so that afterTextChanged can check its length.
     */
    private class PhoneTextWatcher implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A pasted 12-digit string is cut to its first 11 characters. The setText call fires
            // the watcher again, but by then the length is 11, so it does not loop. The cursor is
            // then moved to the end.
            if (temp.length() > 11) {
                String str = user_phone.getText().toString().substring(0, 11);
                user_phone.setText(str);
                user_phone.setSelection(user_phone.getText().toString().length());
                showToast("请输入正确的账号");
            }
        }
    }

    private class PasswordTextWatcher implements TextWatcher {
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            temp = charSequence;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Works like the phone watcher but cuts at 12 characters, the upper bound of the 6–12
            // password rule.
            if (temp.length() > 12) {
                String str = user_password.getText().toString().substring(0, 12);
                user_password.setText(str);
                user_password.setSelection(user_password.getText().toString().length());
                showToast("请输入6-12位密码");
            }
        }
    }

    /**
     * 将结果转交给友盟的第三方登录接口处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mShareAPI is assigned in getData; the null check covers a result that arrives before
        // that, and forwarding lets the SDK finish its authorization flow.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

}
