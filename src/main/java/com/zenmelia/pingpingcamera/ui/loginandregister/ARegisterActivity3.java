/*
 * Screen where the user sets a password for a phone number handed over by the previous screen. The
 * register button sends the phone number and the typed password through a BaseAsyncTask tagged 65.
 * When onSuccess gets code 65, the screen opens ARegisterActivity4 with both values and closes
 * itself. While the screen is alive, an SMS broadcast receiver is registered in findView and
 * unregistered in onDestroy. It pulls a four-digit code out of incoming messages. Other helpers
 * send SMS-code, reset and register requests, whose results come back through onSuccess or the
 * handler.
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
import com.zenmelia.pingpingcamera.ui.personcenter.PlatformProtocolActivity;
import com.zenmelia.pingpingcamera.util.MyCount;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ARegisterActivity3 extends BaseInteractActivity implements View.OnClickListener {
	private EditText et_phone, et_code, et_password, et_inviteCode;

	private TextView tv_inviteCode, sendCheckCode;
	private TextView register;
	/**
	 * Static, so it is shared by every instance; onDestroy sets it back to false whenever a
	 * countdown was created.
	 */
	public static boolean iscount = false;
	private TextView title, aggrement;
	private ImageView iv_back;
	private LinearLayout ll_aggrement;
	private String tag;
	private CustomProgressDialog dialog;
	// 计时器
	private MyCount myCount;
	private BroadcastReceiver smsReceiver;
	private IntentFilter smsFilter;
	private Handler codeHandler;
	private String strContent;
	/**
	 * Matches exactly four digits with no digit on either side: "code 1234." gives "1234", but
	 * "12345" gives no match.
	 */
	private String patternCoder = "(?<!\\d)\\d{4}(?!\\d)";//通过短信获取手机验证码
	/**
	 * These values are the Message.what codes that ThreadTask posts to the handler field; EMPTY is
	 * the code for an empty response.
	 */
	private final int Register_Ok = 1;//注册成功
	private final int Register_Fail = -1;//注册失败
	private final int Register_CheckMobile_Ok = 2;// 发送验证码成功
	private final int Register_CheckMobile_Fail = -2;// 发送验证码失败
	private final int City_Fail = -3;
	private final int EMPTY = -4;//返回类为空
	private String cityCode;
	public final int SELECTCITY = 10;

	/**
	 * Starts as an empty string; getData replaces it with the "data" extra, which is null if the
	 * intent carries no such extra.
	 */
	private String phone="";
	protected void getData() {
		phone = (String) getIntent().getSerializableExtra("data");
	}

	protected void findView() {

		title = (TextView) findViewById(R.id.common_title);
		title.setVisibility(View.VISIBLE);
		title.setText("设置密码");
		register = (TextView) findViewById(R.id.register_btn_register11);
		et_password = (EditText) findViewById(R.id.register_password);
		iv_back = (ImageView) findViewById(R.id.common_left);
		iv_back.setOnClickListener(this);

		register.setOnClickListener(this);
		et_password.addTextChangedListener(new PasswordTextWatcher());

		// Copies strContent into et_code when a message reaches this handler.
		codeHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				et_code.setText(strContent);
			};
		};
		// 监听收到的短信，自动填入验证码
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Asks to receive the SMS broadcast as early as possible among ordered receivers.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// An SMS can arrive as several PDUs; each one is parsed and matched on its own, so
				// a later matching part overwrites the code from an earlier one.
				Object[] objs = (Object[]) intent.getExtras().get("pdus");
				for (Object obj : objs) {
					byte[] pdu = (byte[]) obj;
					SmsMessage sms = SmsMessage.createFromPdu(pdu);

					String message = sms.getMessageBody();                  //短信内容
					Log.e("logo", "message     " + message);
					String from = sms.getOriginatingAddress();    // 获取来信人的号码
					Log.e("logo", "from     " + from);
					// Only messages that carry a sender address are scanned for a code.
					if (!TextUtils.isEmpty(from)) {

						String code = patternCode(message);
						// 本页没有验证码输入框, 不填
						if (!TextUtils.isEmpty(code) && et_code != null) {
							strContent = code;
							et_code.setText(strContent);
						}
					}
				}
			}
		};
		// Must stay paired with the unregisterReceiver call in onDestroy; registering twice or
		// never unregistering would unbalance that pair.
		registerReceiver(smsReceiver, smsFilter);

	}

	/**
	 * Returns the first four-digit match, or null for empty input or when nothing matches; the
	 * pattern is compiled again on each call.
	 */
	private String patternCode(String patternContent) {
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

	@Override
	protected void refreshView() {

	}


	@Override
	public void onSuccess(BaseModel res) {
		// The info code matches the number the request was created with (65 from setPassword, 48
		// from resetPassword, the argument of registApp). Any other code is ignored.
		switch (res.getInfCode()) {
			case 0:
				showToast("注册成功");
				finish();
				break;
			case 48:
				showToast("重置密码成功");
				finish();
				break;
			case 65:
				// Passes the phone number and the password as typed, untrimmed, on to the next
				// step.
				Intent intent=new Intent(this,ARegisterActivity4.class);
				intent.putExtra("phone",phone);
				intent.putExtra("psd",et_password.getText().toString());
				startActivity(intent);
				showToast("设置成功");
				finish();
				break;
		}

	}
	private void setPassword(){
		Type t = new TypeToken<BaseModel<String>>() {
		}.getType();
		// 65 is the code that onSuccess matches to move on to the next screen.
		BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, t, 65);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("psd",et_password.getText().toString());
		task.execute(params);
	}

	/**
	 * Makes the register button clickable once both the code and the password are non-empty; both
	 * tag branches apply the same background.
	 */
	private void checkEdit() {
		if (TextUtils.isEmpty(et_code.getText().toString())) {

		} else {
			if (TextUtils.isEmpty(et_password.getText().toString())) {

			} else {
				if (tag.equals("register")) {
					register.setClickable(true);
					register.setBackgroundResource(R.drawable.shape_for_calendar_stoke);
				} else {
					register.setClickable(true);
					register.setBackgroundResource(R.drawable.shape_for_calendar_stoke);
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Only the agreement branch fills this map, with type "1".
		HashMap<String, String> map = new HashMap<String, String>();
		if (v == sendCheckCode) {
			if (checkAll(false)) {
				// Counts down 60000 ms in 1000 ms ticks, about sixty one-second steps shown on
				// sendCheckCode.
				myCount = new MyCount(60000, 1000);
				myCount.setTextView(sendCheckCode, this, 2);
				myCount.start();
				hideWindow(sendCheckCode);
			}

		} else if (v == aggrement) {//查看服务协议

			map.put("type", "1");
			startActivity(PlatformProtocolActivity.class, map);

		} else if (v == register) {//设置密码
			setPassword();

		} else if (v == tv_inviteCode) {

			et_inviteCode.setVisibility(View.VISIBLE);

		} else if(v==iv_back){
			finish();
		}
	}

	/**
	 * With isAll false, only the phone is checked: it must be non-empty and at least 11
	 * characters, so "1380013800" (10) is rejected. With isAll true, the code must also be
	 * non-empty. The first failing check shows its toast and returns false.
	 */
	private boolean checkAll(boolean isAll) {
		boolean isOk = false;
		if (TextUtils.isEmpty(et_phone.getText().toString())) {
			isOk = false;
			showToast("请输入手机号码");
		} else if (et_phone.getText().toString().length() < 11) {

			showToast("请输入正确的手机号");
		} else {
			if (isAll) {
				if (TextUtils.isEmpty(et_code.getText().toString())) {
					isOk = false;
					showToast("请获取验证码");
				} else {
					isOk = true;
				}
			} else {
				isOk = true;
			}
		}

		return isOk;
	}

	// 校验用户手机号及验证码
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
			BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, 48,
					true);
			HashMap<String, String> datas = new HashMap<String, String>();
			datas.put("loginName", et_phone.getText().toString().trim());
			datas.put("verifyCode", et_code.getText().toString().trim());
			datas.put("password", et_password.getText().toString().trim());
			task.execute(datas);
		}

	}

	/**
	 * 连接网络，获取验证码
	 */
	private void checkMobileNumberFromServer() {
		// A result of 0 shows the connection-error string instead of sending.
		if (NetworkUtils.checkNetwork(this) == 0) {
			showToast(getResources().getString(R.string.err_connect));
		} else {
			String url = "http://www.camera-service.example:8080/app/sms/send";

			HashMap<String, String> params = new HashMap<String, String>();
			HashMap<String, String> fileParams = new HashMap<String, String>();
			// The tag decides whether the server is asked for a registration code or a reset code.
			if (tag.equals("register")) {
				params.put("sms_type", "register");
			} else {
				params.put("sms_type", "reset");
			}
			params.put("sms_cellphone", et_phone.getText().toString());
			Type type = new TypeToken<BaseModel<Object>>() {
			}.getType();
			// The result comes back to the handler as Register_CheckMobile_Ok,
			// Register_CheckMobile_Fail or EMPTY; the task runs once manager picks it up.
			ThreadTask task = new ThreadTask(url, params, fileParams, type,
					handler, Register_CheckMobile_Ok, Register_CheckMobile_Fail, EMPTY);
			manager.addTask(task);
		}
	}

	/**
	 * 注册
	 */
	private void registApp(int infCode) {
		// Fields this screen does not collect (nickname, city, address, sex) are sent as empty
		// strings.
		Type t = new TypeToken<BaseModel<MemberVo>>() {
		}.getType();
		BaseAsyncTask<MemberVo> task = new BaseAsyncTask<MemberVo>(this, t,
				infCode);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("phone", et_phone.getText().toString());
		params.put("password", et_password.getText().toString());
		params.put("nickName", "");
		params.put("inviteCode", et_inviteCode.getText().toString());
		params.put("verifyCode", et_code.getText().toString());
		params.put("regCity", "");
		params.put("dress", "");
		params.put("sex", "");
		// 输出时不包含密码
		HashMap<String, String> logged = new HashMap<String, String>(params);
		logged.remove("password");
		System.out.println("注册信息:" + logged.toString());
		task.execute(params);
	}

	// 隐藏输入法
	@Override
	public void onBackPressed() {
		// Hides the keyboard before the default back handling closes the screen.
		hideWindow(et_password);
		super.onBackPressed();
	}

	/**
	 * 关闭输入法
	 */
	private void hideWindow(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only asks to hide the keyboard while the input method is active.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}


	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			dialog.dismiss();

			BaseModel res = (BaseModel) msg.obj;
			switch (msg.what) {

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

				case Register_Fail:
					if (res != null) {
						//如果有返回信息则提示
						showToast(res.getMessage());
					} else {
						//如果没有返回信息则提示“服务器故障”
						showToast(getResources().getString(R.string.err_server));
					}
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Stores the latest text in onTextChanged; afterTextChanged cuts anything over 11 characters
	 * back to the first 11 and moves the cursor to the end. The setText call fires the watcher
	 * again, but at length 11 it stops there.
	 */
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
			if (temp.length() > 11) {
				String str = et_phone.getText().toString().substring(0, 11);
				et_phone.setText(str);
				et_phone.setSelection(et_phone.getText().toString().length());
				showToast("请输入正确的手机号");
			}
		}
	}

	private class PasswordTextWatcher implements TextWatcher {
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
			// Typing a 13th character cuts the text to its first 12 and shows a toast; the nested
			// setText sees length 12 and leaves it.
			if (temp.length() > 12) {
				String str = et_password.getText().toString().substring(0, 12);
				et_password.setText(str);
				et_password.setSelection(et_password.getText().toString().length());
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
			// Runs before truncation, so the button state is based on the text as typed, even when
			// it is over four characters.
			checkEdit();
			if (temp.length() > 4) {
				String str = et_code.getText().toString().substring(0, 4);
				et_code.setText(str);
				et_code.setSelection(et_code.getText().toString().length());
				showToast("请输入正确的4位数字验证码");
			}
		}
	}


	@Override
	protected void onDestroy() {
		// Cancels the countdown so it stops updating sendCheckCode after the screen is gone.
		if (myCount != null) {
			myCount.cancel();
			iscount = false;
		}
		// 注销免短信校验广播
		unregisterReceiver(smsReceiver);
		super.onDestroy();

	}

	/**
	 * Gives the base activity the layout this screen inflates.
	 */
	public ARegisterActivity3() {
		super(R.layout.act2_user_rigister3);
	}
}
