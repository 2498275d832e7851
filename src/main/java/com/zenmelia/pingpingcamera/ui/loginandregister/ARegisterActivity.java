/*
 * Drives a single screen that either registers a new account or resets a password, depending on
 * the "tag" string passed in the launching intent. getData reads that tag, and findView then uses
 * it to set titles, the request type and which fields show. findView also wires text watchers that
 * cap field lengths and enable the submit button, and it registers an SMS receiver that copies a
 * 4-digit code into the code field. The send-code, register and reset actions validate the inputs
 * and start BaseAsyncTask requests. Their results come back through onSuccess by interface code,
 * while ThreadTask results arrive on the handler field.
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
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.obj.UserObj;
import com.zenmelia.pingpingcamera.ui.personcenter.PlatformProtocolActivity;
import com.zenmelia.pingpingcamera.util.MyCount;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ARegisterActivity extends BaseInteractActivity implements View.OnClickListener {

	private TextView title, sendCheckCode, aggrement, register;
	private EditText et_phone, et_code, et_password;
	private ImageView iv_back;
	/**
	 * Static, so it is shared by every instance; this class only ever writes false to it, in
	 * onDestroy, and only when a countdown was created.
	 */
	public static boolean iscount = false;
	private LinearLayout ll_aggrement;
	private String tag;
	/**
	 * Matches exactly four digits with no digit on either side: "code 1234, valid 5 min" yields
	 * "1234", while "123456" yields no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";
	/**
	 * Holds the last code pulled from an SMS; codeHandler reads it too.
	 */
	private String strContent;
	private IntentFilter smsFilter;
	private BroadcastReceiver smsReceiver;
	private Handler codeHandler;
	private MyCount myCount;
	/**
	 * The what values a ThreadTask posts to handler: positive on success, negative on failure, and
	 * EMPTY for the third outcome passed to the task.
	 */
	private final int Register_Ok = 1;
	private final int Register_Fail = -1;
	private final int Register_CheckMobile_Ok = 2;
	private final int Register_CheckMobile_Fail = -2;
	private final int City_Fail = -3;
	private final int EMPTY = -4;
	public final int SELECTCITY = 10;
	private CustomProgressDialog dialog;
	private EditText et_inviteCode;
	private TextView tv_inviteCode;
	private String cityCode;
	private String type = "";// 1、注册，2、忘记密码

	/**
	 * Passes the layout to the base activity, which inflates it.
	 */
	public ARegisterActivity() {
		super(R.layout.act2_user_rigister);
	}

	@Override
	protected void getData() {
		// The intent must carry a serializable HashMap under "data" holding a String "tag"; if the
		// extra is absent, map is null and map.get throws. findView, the watchers and the submit
		// paths all depend on tag.
		HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
		tag = (String) map.get("tag");
	}

	@Override
	protected void findView() {
		title = (TextView) findViewById(R.id.common_title);
		sendCheckCode = (TextView) findViewById(R.id.register_sendcheckcode);
		aggrement = (TextView) findViewById(R.id.register_aggrement);
		register = (TextView) findViewById(R.id.register_btn_register);
		et_phone = (EditText) findViewById(R.id.register_phone);
		et_code = (EditText) findViewById(R.id.register_checkcode);
		et_password = (EditText) findViewById(R.id.register_password);
		iv_back = (ImageView) findViewById(R.id.common_left);
		iv_back.setOnClickListener(this);
		ll_aggrement = (LinearLayout) findViewById(R.id.register_ll_checkboxandaggrement);
		tv_inviteCode = (TextView) findViewById(R.id.tv_inviteCode);
		et_inviteCode = (EditText) findViewById(R.id.ed_inviteCode);
		tv_inviteCode.setOnClickListener(this);
 
		dialog = CustomProgressDialog.createDialog(this, "正在提交...");

		// Any tag other than these two keeps the layout's default texts and leaves type as "".
		if (!TextUtils.isEmpty(tag)) {
			if (tag.equals("register")) {
				title.setText("注册");
				register.setText("注册");
				type = "1";
				aggrement.setOnClickListener(this);
			} else if (tag.equals("forgetpassword")) {
				type = "2";
				title.setText("重置密码");
				register.setText("重置");
				et_password.setHint("重新填写新密码");
				et_inviteCode.setVisibility(View.GONE);
				tv_inviteCode.setVisibility(View.GONE);
				ll_aggrement.setVisibility(View.GONE);
			}
		}
		sendCheckCode.setOnClickListener(this);
		register.setOnClickListener(this);
		et_phone.addTextChangedListener(new PhoneTextWatcher());
		et_code.addTextChangedListener(new CodeTextWatcher());
		et_password.addTextChangedListener(new PasswordTextWatcher());
		register.setClickable(false);
		// Puts strContent into the code field when a message is handled on the main thread.
		codeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				et_code.setText(strContent);
			}
		};
		smsFilter = new IntentFilter();
		// 系统收到短信后的广播
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// 设置最大接收广播优先级
		smsFilter.setPriority(Integer.MAX_VALUE);
		// For each PDU in the incoming broadcast, extracts a 4-digit code and writes it straight
		// into the code field. If several parts carry a code, the last one wins.
		smsReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 取出短信的PDU数据
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);
					// 获取短信内容
					String message = sms.getMessageBody();
					String from = sms.getOriginatingAddress();
					Log.e("logo", "from     " + from);
					// 发送方号码不为空时才处理
					if (!TextUtils.isEmpty(from)) {
						// 处理短信.
						String code = patternCode(message);

						if (!TextUtils.isEmpty(code)) {
							strContent = code;
							et_code.setText(strContent);
						}
					}
				}
			}
		};
		// Registered for the activity's whole life; onDestroy unregisters it, so the two calls
		// must stay paired.
		registerReceiver(smsReceiver, smsFilter);
	}

	/**
	 * Returns the first isolated 4-digit run in the text, or null when the text is empty or has no
	 * match.
	 */
	private String patternCode(String patternContent) {
		String patternCode = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher matcher = p.matcher(patternContent);
			if (matcher.find()) {
				patternCode = matcher.group();
			}
		}
		return patternCode;
	}

	@Override
	protected void refreshView() {
	}

	/**
	 * Receives ThreadTask results. It dismisses the progress dialog for every message, success
	 * codes included, and shows a toast only for the failure codes.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
			// Null when the task produced no parsed model; each failure case checks for that
			// before reading the message.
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
			// With a null model this case shows nothing at all.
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

	/**
	 * The codes match those passed to BaseAsyncTask: 0 from registApp and 48 from resetPassword.
	 * Code 3 from getVerifyCode falls into default, so nothing happens when a code is sent.
	 */
	@Override
	public void onSuccess(BaseModel bm) {
		switch (bm.getInfCode()) {
		case 0:
			showToast("注册成功");
			finish();
			break;

		case 48:
			showToast("重置密码成功");
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Caps the phone field at 11 characters. temp is the live text captured in onTextChanged.
	 */
	private class PhoneTextWatcher implements TextWatcher {

		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// setText fires this watcher again, but the text is then 11 long, so the recursion
			// stops. Pasting 13 digits keeps the first 11 and moves the cursor to the end.
			if (temp.length() > 11) {
				String str = et_phone.getText().toString().substring(0, 11);
				et_phone.setText(str);
				et_phone.setSelection(et_phone.getText().toString().length());
				showToast("请输入正确的手机号");
			}
		}
	}

	private class CodeTextWatcher implements TextWatcher {

		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs before truncation, so it sees the text as typed.
			checkEdit();
			if (temp.length() > 4) {
				String str = et_code.getText().toString().substring(0, 4);
				et_code.setText(str);
				et_code.setSelection(et_code.getText().toString().length());
				showToast("请输入正确的4位数字验证码");
			}
		}
	}

	private class PasswordTextWatcher implements TextWatcher {

		private CharSequence temp;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkEdit();
			// tag must be non-null here, or equals throws.
			if (temp.length() > 12) {
				String str = et_password.getText().toString().substring(0, 12);
				et_password.setText(str);
				et_password.setSelection(et_password.getText().toString().length());
				if (tag.equals("register")) {
					showToast("请输入正确的6-12位密码");
				} else {
					showToast("请输入正确的6-12位新密码");
				}
			}
		}

	}

	/**
	 * Only ever enables the button and changes its background; clearing a field afterwards leaves
	 * it enabled.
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
	public void onClick(View view) {
		// Only the agreement branch uses this map, to pass type "1" to the protocol screen.
		HashMap<String, String> map = new HashMap<String, String>();
		if (view == sendCheckCode) {
			// checkAll(false) validates only the phone. A valid phone starts a 60 s countdown that
			// ticks every 1000 ms on the send button, hides the keyboard and then requests the
			// code.
			if (checkAll(false)) {
				myCount = new MyCount(60 * 1000, 1000);
				myCount.setTextView(sendCheckCode, ARegisterActivity.this, 2);
				myCount.start();
				hideWindow(sendCheckCode);
				getVerifyCode();
			}
		} else if (view == aggrement) {
			map.put("type", "1");
			startActivity(PlatformProtocolActivity.class, map);
		} else if (view == register) {
			// Reset relies on resetPassword's own checks; registration has to pass the full
			// checkAll(true) first.
			if (tag.equals("forgetpassword")) {
				resetPassword();
			} else if (checkAll(true)) {
				registApp(0);
			}
		} else if (view == tv_inviteCode) {
			et_inviteCode.setVisibility(View.VISIBLE);
		} else if (view == iv_back) {
			finish();
		}
	}

	/**
	 * Checks run in order and stop at the first failure, which shows its toast. A 7-digit phone
	 * such as "1380013" fails the length check and returns false. With isAll false, only the two
	 * phone checks run.
	 */
	private boolean checkAll(boolean isAll) {
		boolean result = false;
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			showToast("请输入手机号码");
		} else if (et_phone.getText().toString().length() < 11) {
			showToast("请输入正确的手机号");
		} else if (isAll && TextUtils.isEmpty(et_code.getText().toString())) {
			showToast("请获取验证码");
		} else if (isAll && et_password.getText().toString().length() < 6) {
			showToast("请输入正确的6-12位密码");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Requires the phone, code and password to be non-empty, and the password to be 6 to 12
	 * characters. Interface code 48 routes the result to onSuccess's reset case.
	 */
	private void resetPassword() {
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			showToast("请输入手机号");
		} else if (TextUtils.isEmpty(et_code.getText().toString())) {
			showToast("请输入4位数字验证码");
		} else if (TextUtils.isEmpty(et_password.getText().toString())) {
			showToast("请输入6-12位新密码");
		} else {
			if (et_password.getText().toString().length() < 6 || et_password.getText().toString().length() > 12) {
				showToast("请输入6-12位新密码");
			} else {
				Type type = new TypeToken<BaseModel<Object>>() {
					
				}.getType();
				BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(this, type, 48, true);
				HashMap<String, String> datas = new HashMap<String, String>();
				// Values are trimmed here, unlike in registApp, which sends the raw text.
				datas.put("loginName", et_phone.getText().toString().trim());
				datas.put("verifyCode", et_code.getText().toString().trim());
				datas.put("password", et_password.getText().toString().trim());
				asyncTask.execute(datas);
			}
		}
	}

	/**
	 * Treats a checkNetwork result of 0 as no connection. Otherwise it queues a ThreadTask whose
	 * outcome reaches handler as Register_CheckMobile_Ok, Register_CheckMobile_Fail or EMPTY.
	 */
	private void checkMobileNumberFromServer() {
		if (NetworkUtils.checkNetwork(this) == 0) {
			showToast(getResources().getString(R.string.err_connect));
		} else {
			// 提交参数：
			// sms_type//注册sms_type=register 忘记密码sms_type=reset
			// sms_cellphone
			String url = "http://www.camera-api.example:8080/jingpai/sms/send";
			HashMap<String, String> params = new HashMap<String, String>();
			HashMap<String, String> fileParams = new HashMap<String, String>();
			// Any tag other than "register" is sent as a reset request.
			if (tag.equals("register")) {
				params.put("sms_type", "register");
			} else {
				params.put("sms_type", "reset");
			}
			params.put("sms_cellphone", et_phone.getText().toString());
			Type type = new TypeToken<BaseModel<Object>>() {
				
			}.getType();
			ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Register_CheckMobile_Ok,
					Register_CheckMobile_Fail, EMPTY);
			manager.addTask(task);
		}
	}

	/**
	 * infCode selects the request and is echoed back to onSuccess; onClick passes 0. The profile
	 * fields the form lacks are sent as empty strings.
	 */
	private void registApp(int infCode) {
		Type ty = new TypeToken<BaseModel<MemberVo>>() {
			
		}.getType();
		BaseAsyncTask<MemberVo> asyncTask = new BaseAsyncTask<MemberVo>(this, ty, infCode);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", et_phone.getText().toString());
		params.put("password", et_password.getText().toString());
		params.put("nickName", "");
		params.put("inviteCode", et_inviteCode.getText().toString());
		params.put("verifyCode", et_code.getText().toString());
		params.put("regCity", "");
		params.put("dress", "");
		params.put("sex", "");
		asyncTask.execute(params);

	}

	/**
	 * Sends interface code 3 with the phone and with type "1" for registration or "2" for reset,
	 * taken from the field set in findView.
	 */
	private void getVerifyCode() {
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			showToast("请输入手机号");
		} else {
			Type type = new TypeToken<BaseModel<Object>>() {
				
			}.getType();
			BaseAsyncTask<Object> asyncTask = new BaseAsyncTask<Object>(this, type, 3);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", et_phone.getText().toString());
			params.put("type", ARegisterActivity.this.type);
			asyncTask.execute(params);
		}
	}

	/**
	 * Validates in order: phone present and 11 digits, code exactly 4 characters, password present
	 * and at least 6, then the network. The progress dialog shown before the task is dismissed by
	 * handler when the result arrives.
	 */
	private void submitDataToServer() {
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			showToast("请输入手机号");
		} else if (et_phone.getText().toString().length() < 11) {
			showToast("请输入正确的手机号");
		} else if (TextUtils.isEmpty(et_code.getText().toString())) {
			showToast("请输入4位数字验证码");
		} else {
			if (et_code.getText().toString().length() < 4 || et_code.getText().toString().length() > 4) {
				showToast("请输入正确的4位数字验证码");
			} else if (TextUtils.isEmpty(et_password.getText().toString())) {
				if (tag.equals("register")) {
					showToast("请输入6-12位密码");
				} else {
					showToast("请输入6-12位新密码");
				}
			} else {
				if (et_password.getText().toString().length() < 6) {
					if (tag.equals("register")) {
						showToast("请输入正确的6-12位密码");
					} else {
						showToast("请输入正确的6-12位新密码");
					}
				} else {
					if (NetworkUtils.checkNetwork(this) == 0) {
						showToast(getResources().getString(R.string.err_connect));
					} else {
						// 显示进度
						dialog.show();

						String url;
						if (tag.equals("register")) {
							url = "http://www.camera-api.example:8080/jingpai/user/register";
						} else {
							url = "http://www.camera-api.example:8080/jingpai/user/reset";
						}
						HashMap<String, String> params = new HashMap<String, String>();
						HashMap<String, String> fileParams = new HashMap<String, String>();
						// Only registration sends user_type; repeat_password always repeats the
						// entered password.
						if (tag.equals("register")) {
							params.put("user_type", "member");
						}
						params.put("user_name", et_phone.getText().toString());
						params.put("sms_code", et_code.getText().toString());
						params.put("user_password", et_password.getText().toString());
						params.put("repeat_password", et_password.getText().toString());
						Type type = new TypeToken<BaseModel<UserObj>>() {
							
						}.getType();
						ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Register_Ok,
								Register_Fail, EMPTY);
						manager.addTask(task);
					}
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Closes the keyboard before the default back handling finishes the activity.
		hideWindow(et_phone);
		super.onBackPressed();
	}

	private void hideWindow(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token must come from a view attached to this window, or the hide request has
		// no effect.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * Cancels any running countdown so it stops updating a destroyed screen, then unregisters the
	 * SMS receiver registered in findView.
	 */
	@Override
	protected void onDestroy() {
		if (myCount != null) {
			myCount.cancel();
			iscount = false;
		}
		unregisterReceiver(smsReceiver);
		super.onDestroy();
	}

}
