/*
 * Drives the identity-selection step of sign-up for a phone number and password handed over in the
 * launching Intent. Tapping one of three option rows records a type code ("2", "3" or "4"), marks
 * only that row's image as selected and posts the type to the server at once under request code
 * 66. The register button opens a dialog whose two buttons both log in with the stored phone and
 * password under request code 11, and the button chosen sets flag, which onSuccess reads to decide
 * how the home screen is launched. BaseAsyncTask results come back through onSuccess keyed by
 * request code, while ThreadTask results arrive as messages on handler. An SMS receiver is
 * registered in findView and must be unregistered in onDestroy.
 */
package com.zenmelia.pingpingcamera.ui.loginandregister;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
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
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.PlatformProtocolActivity;
import com.zenmelia.pingpingcamera.util.MyCount;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册页面
 */
@SuppressLint("HandlerLeak")
public class ARegisterActivity4 extends BaseInteractActivity implements
        View.OnClickListener {
	/**
	 * onClick matches the clicked view against these references by identity, so a branch fires
	 * only when its field holds that exact view.
	 */
	private TextView aggrement, register, title, sendCheckCode,
			tv_inviteCode;
	private EditText et_phone, et_code, et_password,et_inviteCode;
	private MyCount myCount;// 验证码倒计时
	private String tag;
	/**
	 * Message codes handed to ThreadTask and matched in handler; negative values mark failure or
	 * empty outcomes.
	 */
	private final int Register_Ok = 1, Register_Fail = -1,
			Register_CheckMobile_Ok = 2, Register_CheckMobile_Fail = -2,
			City_Fail = -3, EMPTY = -4;
	/**
	 * Static, so it is shared by every instance; onDestroy resets it to false only when a
	 * countdown had been created.
	 */
	public static boolean iscount = false;
	public final int SELECTCITY = 10;

	private String cityCode;
	private CustomProgressDialog dialog;
	private String strContent;
	/**
	 * Matches exactly four digits not touching another digit: "code 1234 valid" yields "1234",
	 * while "123456" yields no match because the lookarounds reject a four-digit slice inside a
	 * longer run.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;
	private Handler codeHandler;
	private ImageView iv_back,reg_iv_member,reg_iv_model,reg_iv_shoot;
	private LinearLayout reg_ll_member,reg_ll_model,reg_ll_shoot;

	/**
	 * getData overwrites these defaults with getStringExtra, which returns null when the extra is
	 * absent.
	 */
	private String phone = "", psd = "";
	/**
	 * type stays "" until an identity row is tapped, and setUserType refuses an empty value; flag
	 * is set to "1" or "0" by the dialog buttons before loginApp runs.
	 */
	private String type = "", flag = "";


	public ARegisterActivity4() {
		super(R.layout.act2_user_rigister4);
	}

	@Override
	protected void getData() {
		// Read here so loginApp can send the same credentials without further input.
		phone = getIntent().getStringExtra("phone");
		psd = getIntent().getStringExtra("psd");
	}


	// 找控件
	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.common_title);
		title.setVisibility(View.VISIBLE);
		title.setText("选择身份");
		register = (TextView) findViewById(R.id.register_btn_register11);
		iv_back = (ImageView) findViewById(R.id.common_left);
		iv_back.setOnClickListener(this);
		register.setOnClickListener(this);
		reg_ll_member = (LinearLayout) findViewById(R.id.reg_ll_member);
		reg_ll_model = (LinearLayout) findViewById(R.id.reg_ll_model);
		reg_ll_shoot = (LinearLayout) findViewById(R.id.reg_ll_shoot);
		reg_ll_member.setOnClickListener(this);
		reg_ll_model.setOnClickListener(this);
		reg_ll_shoot.setOnClickListener(this);
		reg_iv_member = (ImageView) findViewById(R.id.reg_iv_member);
		reg_iv_model = (ImageView) findViewById(R.id.reg_iv_model);
		reg_iv_shoot = (ImageView) findViewById(R.id.reg_iv_shoot);
		
		// Copies strContent into the code field when a message is posted to it.
		codeHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				et_code.setText(strContent);
			}
		};
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority puts this receiver first in the ordered delivery of the SMS broadcast.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The "pdus" extra holds one byte array per message part, and each part is parsed
				// and scanned on its own.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 短信的内容
					String message = sms.getMessageBody();
					// 短信的发送号码
					String from = sms.getOriginatingAddress();
					Log.e("logo", "from     " + from);
					// Only parts with a non-empty sender address are scanned for a code.
					if (!TextUtils.isEmpty(from)) {
						String code = patternCode(message);
						// This screen has no code field, so there is nothing to fill.
						if (!TextUtils.isEmpty(code) && et_code != null) {
							strContent = code;
							et_code.setText(strContent);
						}
					}
				}
			}
		};
		// Registered here, so onDestroy's unregisterReceiver has a matching registration to
		// remove.
		this.registerReceiver(smsReceiver, smsFilter);
	};

	// 从短信内容中提取4位验证码
	private String patternCode(String patternContent) {
		// Null or empty bodies return null before the regex is applied.
		if (TextUtils.isEmpty(patternContent)) {
			return null;
		}
		Pattern p = Pattern.compile(patternCoder);
		Matcher matcher = p.matcher(patternContent);
		if (matcher.find()) {
			return matcher.group();
		}
		return null;
	}

	/**
	 * Caps the password at 12 characters: pasting 15 keeps the first 12, moves the cursor to the
	 * end and shows a toast; the setText call fires the watcher again, but that pass sees length
	 * 12 and stops.
	 */
	private class PasswordTextWatcher implements TextWatcher {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Holds the full current text so afterTextChanged can test its length.
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (temp.length() > 12) {
				String str = et_password.getText().toString()
						.substring(0, 12);
				et_password.setText(str);
				et_password.setSelection(et_password.getText().toString()
						.length());
				showToast("请输入正确的6-12位密码");
			}
		}
	}

	private class CodeTextWatcher implements TextWatcher {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs before truncation, so the register button state reflects the text as typed.
			checkEdit();
			// Same truncation scheme as the password watcher, capped at 4 characters.
			if (temp.length() > 4) {
				String str = et_code.getText().toString().substring(0, 4);
				et_code.setText(str);
				et_code.setSelection(et_code.getText().toString().length());
				showToast("请输入正确的4位数字验证码");
			}
		}
	}

	private class PhoneTextWatcher implements TextWatcher {
		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Same truncation scheme, capped at 11 characters.
			if (temp.length() > 11) {
				String str = et_phone.getText().toString().substring(0, 11);
				et_phone.setText(str);
				et_phone.setSelection(et_phone.getText().toString().length());
				showToast("请输入正确的手机号");
			}
		}
	}

	// 刷新控件
	@Override
	protected void refreshView() {

	}


	@Override
	public void onSuccess(BaseModel res) {
		// Dispatches on the request code given to BaseAsyncTask; codes with no case, such as 66
		// from setUserType, end without feedback.
		switch (res.getInfCode()) {
			case 0:
				showToast("注册成功");
				finish();
				break;
			case 11:
				AppUserVo appUserVo=(AppUserVo) res.getData();
				// Stores the logged-in user before the home screen is opened.
				setUserData(appUserVo);
				if(flag.equals("1")){
					Intent intent=new Intent(ARegisterActivity4.this,AHomeActivity.class);
					// Each branch puts the same extra value 4, so the user type does not change
					// the resulting Intent.
					if(appUserVo.getType().intValue()==2){
						intent.putExtra("data", 4);
					}else if(appUserVo.getType().intValue()==3){
						intent.putExtra("data", 4);
					}else{
						intent.putExtra("data", 4);
					}
					startActivity(intent);
					finish();
				}else{
					// Any flag other than "1" opens the home screen with no extra.
					startActivity(AHomeActivity.class);
					finish();
				}

				break;
			case 48:
				showToast("重置密码成功");
				finish();
				break;
			case 65:
				showToast("设置成功");
				break;
		}
	}


	/**
	 * 登录
	 */
	private void loginApp() {
		// The anonymous TypeToken subclass keeps the generic type BaseModel<AppUserVo> available
		// at runtime for parsing; request code 11 routes the reply to onSuccess case 11.
		Type t = new TypeToken<BaseModel<AppUserVo>>() {
		}.getType();
		BaseAsyncTask<AppUserVo> task = new BaseAsyncTask<AppUserVo>(this, t, 11);
		HashMap<String, String> datas = new HashMap<String, String>();
		datas.put("loginName", phone);
		datas.put("password", psd);
		task.execute(datas);
	}

	/**
	 * Both buttons log in; they differ only in the flag they set, "0" for the positive button and
	 * "1" for the negative one.
	 */
	public void showDialogVer() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注册成功").setMessage("立刻去个人中心完善资料吧！")
				.setPositiveButton("先看看别处", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						flag="0";
						loginApp();
					}
				}).setNegativeButton("立即前往", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				flag="1";
				loginApp();
			}
		});
		builder.create().show();
	}


	/**
	 * 更新用户类型
	 */
	private void setUserType() {
		// With no identity chosen, a toast is shown and no request is sent.
		if(type.length()>0){
			Type t = new TypeToken<BaseModel<String>>() {
			}.getType();
			BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, t, 66);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			params.put("type", type);
			task.execute(params);
		}else{
			showToast("请选择身份！");
		}

	}

	// 检查输入框是否都有输入了
	private void checkEdit() {
		// Enables the register button only once both the code and password fields hold text; both
		// tag branches apply the same style.
		if (!TextUtils.isEmpty(et_code.getText().toString())
				&& !TextUtils.isEmpty(et_password.getText().toString())) {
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
		// Filled only by the agreement branch, which passes it as extras to the protocol screen.
		HashMap<String, String> map = new HashMap<String, String>();
		if (v == sendCheckCode) {// 获取验证码
			if (checkAll(false)) {
				// A 60000 ms countdown ticking every 1000 ms, that is 60 ticks of one second.
				myCount = new MyCount(60000, 1000);
				myCount.setTextView(sendCheckCode, this, 2);
				myCount.start();
				hideWindow(sendCheckCode);
			}
		} else if (v == aggrement) {// 查看相关协议
			map.put("type", "1");
			startActivity(PlatformProtocolActivity.class, map);
		} else if (v == register) {// 注册
			showDialogVer();

		} else if (v == tv_inviteCode) {//邀请码显示
          et_inviteCode.setVisibility(View.VISIBLE);
		}else if (v==iv_back){
			finish();
		}else if (v==reg_ll_member){
			// Each identity branch selects its own image and clears the other two so one shows
			// selected, then posts the type at once; tapping the same row again sends the request
			// again.
			type="2";
			reg_iv_member.setSelected(true);
			reg_iv_model.setSelected(false);
			reg_iv_shoot.setSelected(false);
			setUserType();
		}else if (v==reg_ll_model){
			type="3";
			reg_iv_member.setSelected(false);
			reg_iv_model.setSelected(true);
			reg_iv_shoot.setSelected(false);
			setUserType();
		}else if (v==reg_ll_shoot){
			type="4";
			reg_iv_member.setSelected(false);
			reg_iv_model.setSelected(false);
			reg_iv_shoot.setSelected(true);
			setUserType();
		}
	}

	/**
	 * 1.判断输入是否正确
	 */
	private boolean checkAll(boolean isAll) {
		// With the 11-character cap from PhoneTextWatcher, only entries of exactly 11 characters
		// pass: a 10-character entry is rejected here.
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			showToast("请输入手机号码");
			return false;
		} else if (et_phone.getText().toString().length() < 11) {
			showToast("请输入正确的手机号");
			return false;
		}
		// When isAll is true, a verification code is also required. Otherwise only the phone number
		// is checked.
		if (isAll && TextUtils.isEmpty(et_code.getText().toString())) {
			showToast("请获取验证码");
			return false;
		}
		return true;
	}


	/**
	 * 2.发送网络请求，获取验证码
	 */
	private void checkMobileNumberFromServer() {

		// A result of 0 shows the connection error and sends nothing.
		if (NetworkUtils.checkNetwork(this) == 0) {
			showToast(getResources().getString(R.string.err_connect));
		} else {
			String url = "http://www.camera-app.example:8080/jingpai/sms/send";
			HashMap<String, String> params = new HashMap<String, String>();
			HashMap<String, String> fileParams = new HashMap<String, String>();
			// Any tag other than "register" asks for a reset code.
			if (tag.equals("register")) {
				params.put("sms_type", "register");
			} else {
				params.put("sms_type", "reset");
			}
			params.put("sms_cellphone", et_phone.getText().toString());
			Type type = new TypeToken<BaseModel<Object>>() {
			}.getType();
			// The handler receives the success, failure or empty code as msg.what, and the task is
			// queued on the inherited manager.
			ThreadTask task = new ThreadTask(url, params, fileParams, type,
					handler, Register_CheckMobile_Ok,
					Register_CheckMobile_Fail, EMPTY);
			manager.addTask(task);
		}
	}

	private void registApp(int infCode) {

		Type t = new TypeToken<BaseModel<MemberVo>>() {
		}.getType();
		// infCode is passed through, so the caller picks which onSuccess case handles the reply.
		BaseAsyncTask<MemberVo> task = new BaseAsyncTask<MemberVo>(this, t, infCode);
		HashMap<String, String> params = new HashMap<String, String>();
		//向服务器发送注册信息
		params.put("phone", et_phone.getText().toString());
		params.put("password", et_password.getText().toString());
		// Fields not collected here are sent as empty strings.
		params.put("nickName", "");
		params.put("inviteCode", et_inviteCode.getText().toString());
		params.put("verifyCode", et_code.getText().toString());
		params.put("regCity", "");
		params.put("dress", "");
		params.put("sex", "");
		task.execute(params);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	private void hideWindow(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// myCount exists only after a countdown was started, so cancel and the static reset run
		// only then.
		if (myCount != null) {
			myCount.cancel();
			iscount = false;
		}
		// Removes the receiver registered in findView; it runs before super.onDestroy.
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

	/**
	 * 处理异步任务中，验证手机号码的返回结果
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The progress dialog is dismissed before any outcome is handled.
			dialog.dismiss();
			BaseModel res = (BaseModel) msg.obj;
			switch (msg.what) {
			case Register_CheckMobile_Fail:
				// A parsed reply shows the server message; a null reply falls back to the generic
				// server error.
				if (res != null) {
					showToast(res.getMessage());
				} else {
					showToast(getResources().getString(R.string.err_server));
				}
				break;
			case Register_Fail:
				if (res != null) {
					showToast(res.getMessage());
				} else {
					showToast(getResources().getString(R.string.err_server));
				}
				break;
			case City_Fail:
				// Unlike the other failures, a null reply here shows nothing.
				if (res != null) {
					showToast(res.getMessage());
				}
				break;
			// Register_CheckMobile_Ok has no case, so a successful code request leaves only the
			// countdown as feedback.
			case EMPTY:
				showToast(getResources().getString(R.string.err_server));
				break;
			}
		}
	};
}
