/*
 * Drives a phone sign-in screen that works by SMS verification code. Tapping the send button
 * checks the number, starts a 60-second countdown on that button and asks the server for a code.
 * Tapping the register button posts the number and code, and onSuccess moves on to the next
 * registration step or to the home screen, depending on the reply. A broadcast receiver,
 * registered in findView and unregistered in onDestroy, fills the code field from incoming SMS
 * bodies. Two text watchers cap the phone and code fields at 11 and 4 characters, and failures
 * posted to the handler close the progress dialog and show a toast.
 */
package com.zenmelia.pingpingcamera.ui.loginandregister;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.PlatformProtocolActivity;
import com.zenmelia.pingpingcamera.util.MyCount;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ARegisterActivity2 extends BaseInteractActivity implements View.OnClickListener {
    private TextView title, aggrement;
    private ImageView iv_back;

    private LinearLayout ll_aggrement;
    /**
     * Matches the first run of exactly four digits: the lookbehind and lookahead reject a digit on
     * either side. So "code 5821, valid 5 min" yields "5821", while a six-digit run such as 482913
     * yields nothing.
     */
    private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";

    private String tag;
    private String cityCode;
    private CustomProgressDialog dialog;

    private EditText et_phone;
    private EditText et_code;
    private EditText et_password;
    private EditText et_inviteCode;
    private TextView register, sendCheckCode, tv_inviteCode;

    private IntentFilter smsFilter;
    private BroadcastReceiver smsReceiver;
    private Handler codeHandler;
    private String strContent;

    private MyCount myCount;
    /**
     * Static, so every instance of this activity shares the flag; onDestroy resets it to false
     * only when a countdown was started.
     */
    public static boolean iscount = false;

    /**
     * Message codes compared against msg.what in handler; each negative value is a failure case
     * that may show a toast.
     */
    private final int Register_Ok = 1;
    private final int Register_Fail = -1;
    private final int Register_CheckMobile_Ok = 2;
    private final int Register_CheckMobile_Fail = -2;
    private final int City_Fail = -3;
    private final int EMPTY = -4;
    public final int SELECTCITY = 10;
    private String type = "";
    /**
     * Every message first dismisses the submit dialog and then branches on msg.what. It shows the
     * server message carried in msg.obj, or a generic server-error string when no model was
     * attached. City_Fail stays silent without a model, and EMPTY always shows the generic error.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
            // msg.obj must be a BaseModel or null, otherwise this cast throws.
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case Register_Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    } else {
                        showToast(getResources().getString(R.string.err_server));
                    }
                    break;
                case Register_CheckMobile_Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    } else {
                        showToast(getResources().getString(R.string.err_server));
                    }
                    break;
                case City_Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;
                case EMPTY:
                    showToast(getResources().getString(R.string.err_server));
                    break;
                default:
                    break;
            }
        }
    };

    public ARegisterActivity2() {
        super(R.layout.act2_user_rigister2);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {
        title = (TextView) findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("注册");

        sendCheckCode = (TextView) findViewById(R.id.register_sendcheckcode);
        register = (TextView) findViewById(R.id.register_btn_register11);
        et_phone = (EditText) findViewById(R.id.register_phone11);
        et_code = (EditText) findViewById(R.id.register_checkcode11);

        iv_back = (ImageView) findViewById(R.id.common_left);
        iv_back.setOnClickListener(this);

        dialog = CustomProgressDialog.createDialog(this, "正在提交...");

        sendCheckCode.setOnClickListener(this);
        register.setOnClickListener(this);
        et_phone.addTextChangedListener(new PhoneTextWatcher());
        et_code.addTextChangedListener(new CodeTextWatcher());

        // Any message sent to codeHandler copies strContent into the code field, whatever its what
        // value is.
        codeHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                et_code.setText(strContent);
            }
        };
        smsFilter = new IntentFilter();
        smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // Integer.MAX_VALUE asks for the highest priority among ordered receivers of this
        // broadcast.
        smsFilter.setPriority(Integer.MAX_VALUE);
        smsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // Each "pdus" entry is one raw PDU byte array, and each is parsed and searched
                // separately.
                Object[] objs = (Object[]) intent.getExtras().get("pdus");
                for (Object obj : objs) {
                    byte[] pdu = (byte[]) obj;
                    SmsMessage sms = SmsMessage.createFromPdu(pdu);
                    String message = sms.getMessageBody();
                    Log.e("logo", "message     received");
                    String from = sms.getOriginatingAddress();
                    Log.e("logo", "from     " + from);
                    // Messages without a sender address are ignored. For any other, the first
                    // four-digit code found replaces the field's contents, so a later part with
                    // its own code overwrites an earlier one.
                    if (!TextUtils.isEmpty(from)) {
                        String code = patternCode(message);
                        if (!TextUtils.isEmpty(code)) {
                            // The code is kept in strContent as well, because codeHandler writes that
                            // field into et_code.
                            strContent = code;
                            et_code.setText(strContent);
                        }
                    }
                }
            }
        };

        //注册IntentFilter
        registerReceiver(smsReceiver, smsFilter);

    }

    /**
     * Compiles patternCoder on each call and returns the first match. It returns null when the
     * text is empty or holds no standalone four-digit run; the caller tests the result with
     * TextUtils.isEmpty, which covers null.
     */
    private String patternCode(String patternContent) {
        String patternCode = null;
        if (!TextUtils.isEmpty(patternContent)) {
            Pattern pattern = Pattern.compile(patternCoder);
            Matcher matcher = pattern.matcher(patternContent);
            if (matcher.find()) {
                patternCode = matcher.group();
            }
        }
        return patternCode;
    }

    @Override
    protected void refreshView() {
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 64:
                if (res.getMessage() != null) {
                    if (res.getMessage().equals("loginAppByVerifiCode")) {
                        startActivity(ARegisterActivity3.class, et_phone.getText().toString());
                        finish();
                    } else {
                        AppUserVo appUserVo = (AppUserVo) res.getData();
                        setUserData(appUserVo);
                        startActivity(AHomeActivity.class);
                        finish();
                    }
                }
                res.getMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Enables the register button and gives it the active background once both the code and
     * password fields hold text. It never disables the button again, and both tag branches do the
     * same.
     */
    private void checkEdit() {
        if (!TextUtils.isEmpty(et_code.getText().toString()) && !TextUtils.isEmpty(et_password.getText().toString())) {

            if (tag.equals("register")) {
                register.setClickable(true);
                register.setBackgroundResource(R.drawable.shape_for_calendar_stoke);

            } else {
                register.setClickable(true);
                register.setBackgroundResource(R.drawable.shape_for_calendar_stoke);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The map is used only by the agreement branch, which passes type "1" to the protocol
        // screen.
        HashMap<String, String> map = new HashMap<String, String>();
        if (v == sendCheckCode) {
            // checkAll(false) checks only the phone. On success the countdown (60000 ms in total,
            // 1000 ms per tick) is attached to the send button before the request goes out, and
            // the keyboard is hidden.
            if (checkAll(false)) {
                myCount = new MyCount(60000, 1000);
                myCount.setTextView(sendCheckCode, this, 1);
                myCount.start();
                hideWindow(sendCheckCode);
                getVerifyCode();
            }

        } else if (v == aggrement) {
            map.put("type", "1");
            startActivity(PlatformProtocolActivity.class, map);
        } else if (v == register) {
            Log.e("test", "点击");
            loinAppByVerifiCode();
        } else if (v == tv_inviteCode) {
            et_inviteCode.setVisibility(View.VISIBLE);
        } else if (v == iv_back) {
            finish();
        }
    }

    /**
     * Checks the phone number and, if requested, that a verification code was entered
     *
     * @return
     */
    private boolean checkAll(boolean isAll) {
        // The checks run in order and only the first failure is shown. Because the phone watcher
        // caps input at 11 characters, a number passes only at exactly 11; for example, a
        // 10-character entry shows the wrong-number toast.
        boolean flag = false;
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号码");
        } else if (et_phone.getText().toString().length() < 11) {
            showToast("请输入正确的手机号");
        } else if (isAll && TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请获取验证码");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Checks phone, code and a password of 6 to 12 characters in that order, stopping at the first
     * failure. Then it posts the trimmed values as loginName, verifyCode and password to interface
     * 48.
     */
    private void resetPassword() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入4位数字验证码");
        } else if (TextUtils.isEmpty(et_password.getText().toString())) {
            showToast("请输入6-12位新密码");
        } else if (et_password.getText().toString().length() < 6 || et_password.getText().toString().length() > 12) {
            showToast("请输入6-12位新密码");
        } else {
            Type t = new TypeToken<BaseModel<Object>>() {
            }.getType();
            BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 48, true);
            HashMap<String, String> datas = new HashMap<String, String>();
            datas.put("loginName", et_phone.getText().toString().trim());
            datas.put("verifyCode", et_code.getText().toString().trim());
            datas.put("password", et_password.getText().toString().trim());
            task.execute(datas);
        }
    }

    /**
     * Posts the registration form to the given interface code, with nickName, regCity, dress and
     * sex sent as empty strings.
     */
    private void registApp(int infCode) {
        Type t = new TypeToken<BaseModel<MemberVo>>() {
        }.getType();
        BaseAsyncTask<MemberVo> task = new BaseAsyncTask<MemberVo>(this, t, infCode);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("phone", et_phone.getText().toString());
        params.put("password", et_password.getText().toString());
        params.put("nickName", "");
        params.put("inviteCode", et_inviteCode.getText().toString());
        params.put("verifyCode", et_code.getText().toString());
        params.put("regCity", "");
        params.put("dress", "");
        params.put("sex", "");
        // The printed copy drops password and verifyCode, so only the other fields reach standard
        // output; params itself is sent unchanged.
        HashMap<String, String> logged = new HashMap<String, String>(params);
        logged.remove("password");
        logged.remove("verifyCode");
        System.out.println("注册信息:" + logged.toString());
        task.execute(params);

    }

    /**
     * Repeats the phone and code checks inline with its own messages instead of calling
     * checkAll(true). It then posts the untrimmed phone and code to interface 64, whose reply
     * onSuccess handles.
     */
    private void loinAppByVerifiCode() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号");
        } else if (et_phone.getText().toString().length() < 11) {
            showToast("请输入正确的手机号");
        } else if (TextUtils.isEmpty(et_code.getText().toString())) {
            showToast("请输入4位数字验证码");
        } else {
            Type t = new TypeToken<BaseModel<AppUserVo>>() {
            }.getType();
            BaseAsyncTask<AppUserVo> task = new BaseAsyncTask<AppUserVo>(this, t, 64);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("loginName", et_phone.getText().toString());
            params.put("verifyCode", et_code.getText().toString());
            task.execute(params);
        }
    }

    /**
     * Asks interface 3 to send a code to the phone with type "1"; this empty check repeats part of
     * checkAll, which onClick has already passed.
     */
    private void getVerifyCode() {
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("请输入手机号");
        } else {
            Type t = new TypeToken<BaseModel<Object>>() {
            }.getType();
            BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 3);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("phone", et_phone.getText().toString());
            params.put("type", "1");

            task.execute(params);

        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling runs.
        hideWindow(et_phone);
        super.onBackPressed();
    }

    /**
     * Close Keyboard
     *
     * @param v
     */
    private void hideWindow(View v) {
        // isActive() is false when no view is the current input target, and then there is nothing
        // to hide.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown exists only after a send tap passed validation, hence the null check. The
        // receiver registered in findView is unregistered here.
        if (myCount != null) {
            myCount.cancel();
            iscount = false;
        }
        unregisterReceiver(smsReceiver);
        super.onDestroy();
    }

    /**
     * onTextChanged records the current text. afterTextChanged then cuts anything longer than four
     * characters back to the first four, puts the cursor at the end and shows a warning. The
     * setText call re-enters this watcher with four characters, which passes the check and ends
     * the recursion; for example, pasting "123456" leaves "1234". A four-digit code filled in from
     * SMS is never cut.
     */
    private class CodeTextWatcher implements TextWatcher {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str;
            if (temp.length() > 4) {
                str = et_code.getText().toString().substring(0, 4);
                et_code.setText(str);
                et_code.setSelection(et_code.getText().toString().length());
                showToast("请输入正确的4位数字验证码");
            }

        }

    }

    /**
     * Works like CodeTextWatcher with a limit of 11 characters, so a 12-character paste keeps its
     * first 11 and shows the wrong-number toast. The nested setText call sees 11 characters and
     * changes nothing further.
     */
    private class PhoneTextWatcher implements TextWatcher {
        private CharSequence temp;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String str;
            if (temp.length() > 11) {
                str = et_phone.getText().toString().substring(0, 11);
                et_phone.setText(str);
                et_phone.setSelection(et_phone.getText().toString().length());
                showToast("请输入正确的手机号");
            }

        }

    }

}
