/*
 * Edits one profile value chosen by the "tag" entry of the serialized map passed as the "data"
 * extra, and returns it through setResult. getData reads the map and tag. findView then sets the
 * title, the prefilled text or hint, and the length limit and allowed characters for that tag, and
 * for some tags it shows other input fields instead. The right header button hides the keyboard
 * and runs getEditData, which checks the input per tag and, if it passes, finishes with RESULT_OK.
 * The phone switch only records its state in telstatus, which is read when the result is built.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.pingpingcamera.util.VerifyUtil;
import com.zenmelia.pingpingcamera.widget.CustomSwitch;

import java.util.HashMap;
import java.util.regex.Pattern;

public class AOtherActivity extends BaseActivity implements View.OnClickListener ,CustomSwitch.OnSwitchChangedListener{
	private ImageView back;
	private TextView sure;
	private TextView title;
	private EditText et_content;
	private EditText et_contenone;
	private EditText et_contentwo;
	private EditText et_contenthree;
	private LinearLayout ll_switch;
	private CustomSwitch switchs;
	/**
	 * Set only by onSwitchChanged; it stays null if the switch is never moved and is returned as
	 * it stands in the "telstatus" extra.
	 */
	private String telstatus;
	private String tag;
	private HashMap<String, String> map;
	/**
	 * Allowed characters for the cardnumber, wxnumber and sanwei tags: ASCII digits and letters
	 * only, so spaces and symbols can't be typed.
	 */
	String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

	public AOtherActivity() {
		super(R.layout.act2_other);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void getData() {
		// Each tag reads its prefill from its own key in this map, and that key sometimes differs
		// from the tag, such as "cardName" for cardnumber, "phone" for telphone and "bankNumber"
		// for banknumber.
		map = (HashMap<String, String>) this.getIntent().getSerializableExtra("data");
		tag = map.get("tag");
	}

	@Override
	protected void findView() {
		back = (ImageView) findViewById(R.id.common_left);
		title = (TextView) findViewById(R.id.common_title);
		title.setVisibility(View.VISIBLE);
		sure = (TextView) findViewById(R.id.common_right_text);
		sure.setVisibility(View.VISIBLE);
		sure.setText("确定");
		et_content = (EditText) findViewById(R.id.personcenter_other_edit);
		et_contenone = (EditText) findViewById(R.id.personcenter_other_editone);
		et_contentwo = (EditText) findViewById(R.id.personcenter_other_editwo);
		et_contenthree = (EditText) findViewById(R.id.personcenter_other_edithree);
		ll_switch = (LinearLayout) findViewById(R.id.personcenter_other_mobile);
		switchs = (CustomSwitch) findViewById(R.id.personcenter_other_mobile_switch);
		back.setOnClickListener(this);
		sure.setOnClickListener(this);
		// Every branch follows the same pattern: the current value is shown when it is non-empty,
		// otherwise a hint.
		if ("nickname".equals(tag)) {
			title.setText("昵称");
			if (!TextUtils.isEmpty(map.get("nickname"))) {
				et_content.setText(map.get("nickname"));
			} else {
				et_content.setHint("请输入昵称");
			}
			// setFilters replaces the field's filter list, so this 20-character cap becomes the
			// only filter on the field.
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("name".equals(tag)) {
			title.setText("真实姓名");
			if (!TextUtils.isEmpty(map.get("name"))) {
				et_content.setText(map.get("name"));
			} else {
				et_content.setHint("请输入真实姓名");
			}
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
			et_content.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT);
		} else if ("cardnumber".equals(tag)) {
			title.setText("身份证/护照号码");
			if (!TextUtils.isEmpty(map.get("cardName"))) {
				et_content.setText(map.get("cardName"));
			} else {
				et_content.setHint("请输入身份证/护照号码");
			}
			// DigitsKeyListener drops any typed character outside the set, so "AB12345" can be
			// entered while the "-" in "AB-123" cannot.
			et_content.setKeyListener(DigitsKeyListener.getInstance(digits));
		} else if ("qqnumber".equals(tag)) {
			title.setText("QQ");
			if (!TextUtils.isEmpty(map.get("QQNumber"))) {
				et_content.setText(map.get("QQNumber"));
			} else {
				et_content.setHint("请输入QQ号");
			}
			String digit = "0123456789";
			et_content.setKeyListener(DigitsKeyListener.getInstance(digit));
		
		} else if ("wxnumber".equals(tag)) {
			title.setText("微信");
			if (!TextUtils.isEmpty(map.get("WXNumber"))) {
				et_content.setText(map.get("WXNumber"));
			} else {
				et_content.setHint("请输入微信号");
			}
			et_content.setKeyListener(DigitsKeyListener.getInstance(digits));
		} else if ("telphone".equals(tag)) {
			title.setText("手机");
			if (!TextUtils.isEmpty(map.get("phone"))) {
				et_content.setText(map.get("phone"));
			} else {
				et_content.setHint("请输入手机号");
			}
			et_content.setInputType(InputType.TYPE_CLASS_PHONE);
			// The mobile switch row appears only when the user type is not 2. Its starting
			// position comes from the "shopopen" preference and is on only for "yes".
			if(2 != getUserData().getType()){
				ll_switch.setVisibility(View.VISIBLE);
				String shopopen = PreferencesUtil.getStringPreferences(AOtherActivity.this, "shopopen");
				if("yes".equals(shopopen)){
					switchs.setStatus(true);
				}else{
					switchs.setStatus(false);
				}
				// The listener is registered after the initial setStatus, so only a user change
				// updates telstatus.
				switchs.setOnSwitchChangedListener(this);
			}
		} else if ("email".equals(tag)) {
			title.setText("E-mail");
			if (!TextUtils.isEmpty(map.get("email"))) {
				et_content.setText(map.get("email"));
			} else {
				et_content.setHint("请输入E-mail地址");
			}
			et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if ("brand".equals(tag)) {
			title.setText("品牌名称");
			if (!TextUtils.isEmpty(map.get("brand"))) {
				et_content.setText(map.get("brand"));
			} else {
				et_content.setHint("请输入品牌名称");
			}
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("receiver_name".equals(tag)) {
			title.setText("收货人名称");
			if (!TextUtils.isEmpty(map.get("receiver_name"))) {
				et_content.setText(map.get("receiver_name"));
			} else {
				et_content.setHint("请输入收货人名称");
			}
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("detail_address".equals(tag)) {
			title.setText("详细地址");
			if (!TextUtils.isEmpty(map.get("detail_address"))) {
				et_content.setText(map.get("detail_address"));
			} else {
				et_content.setHint("请输入详细地址");
			}
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("address".equals(tag)) {
			title.setText("地址");
			if (!TextUtils.isEmpty(map.get("address"))) {
				et_content.setText(map.get("address"));
			} else {
				et_content.setHint("请输入地址");
			}
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			et_content.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if ("receiver_phone".equals(tag)) {
			title.setText("手机号码");
			if (!TextUtils.isEmpty(map.get("receiver_phone"))) {
				et_content.setText(map.get("receiver_phone"));
			} else {
				et_content.setHint("请输入手机号码");
			}
			et_content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			et_content.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if ("neijinganjian".equals(tag)) {
			title.setText("内景按件");
			// The price tags hide the main field and show et_contenone, which is the field
			// getEditData reads for these tags.
			et_content.setVisibility(View.GONE);
			et_contenone.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(map.get("neijinganjian"))) {
				et_contenone.setText(map.get("neijinganjian"));
			} else {
				et_contenone.setHint("请输入内景按件价格");
			}
		} else if ("waijinganjian".equals(tag)) {
			title.setText("外景按件");
			et_content.setVisibility(View.GONE);
			et_contenone.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(map.get("waijinganjian"))) {
				et_contenone.setText(map.get("waijinganjian"));
			} else {
				et_contenone.setHint("请输入外景按件价格");
			}
		} else if ("banknumber".equals(tag)) {
			title.setText("银行账号");
			if (!TextUtils.isEmpty(map.get("bankNumber"))) {
				et_content.setText(map.get("bankNumber"));
			} else {
				et_content.setHint("请输入银行账号");
			}
			// Number input with the signed flag gives a keypad of digits plus a minus sign.
			et_content.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		} else if ("photosize".equals(tag)) {
			title.setText("照片尺寸");
			if (!TextUtils.isEmpty(map.get("photosize"))) {
				et_content.setText(map.get("photosize"));
			} else {
				et_content.setHint("请输入照片尺寸");
			}
			// Photo sizes allow digits, lower-case letters and commas, such as "5,6,7".
			String digit = "0123456789abcdefghijklmnopqrstuvwxyz,";
			et_content.setKeyListener(DigitsKeyListener.getInstance(digit));
		} else if ("sanwei".equals(tag)) {
			title.setText("三围");
			if (!TextUtils.isEmpty(map.get("sanwei"))) {
				// The stored value is three parts joined by hyphens, so "86-60-88" fills 86 into
				// the bust field, 60 into waist and 88 into hip.
				Pattern pat = Pattern.compile("-");
				String[] str = pat.split(map.get("sanwei"));
				et_content.setText(str[0]);
				et_contentwo.setText(str[1]);
				et_contenthree.setText(str[2]);
			} else {
				et_content.setHint("请输入胸围");
				et_contentwo.setHint("请输入腰围");
				et_contenthree.setHint("请输入臀围");
			}
			// Only the first of the three fields gets the restricted character set.
			et_content.setKeyListener(DigitsKeyListener.getInstance(digits));
			et_contentwo.setVisibility(View.VISIBLE);
			et_contenthree.setVisibility(View.VISIBLE);
		}
		// Moves the cursor behind any prefilled text so typing appends to it.
		if (!TextUtils.isEmpty(et_content.getText().toString())) {
			et_content.setSelection(et_content.getText().toString().length());
		}
	}

	@Override
	protected void refreshView() {
	}

	@Override
	public void onClick(View v) {
		if (v == back) {
			finish();
		} else if (v == sure) {
			// The keyboard is hidden first; if a check then fails, the screen stays open with a
			// toast.
			hideWindow(sure);
			getEditData();
		}
	}

	private void getEditData() {
		Intent data = new Intent();
		// For the phone, empty text is refused only for user type 1, and any non-empty text must
		// pass VerifyUtil.isMobileNO. The number goes back under "telphone", together with the
		// switch state under "telstatus".
		if ("telphone".equals(tag)) {
			if(TextUtils.isEmpty(et_content.getText().toString().trim())) {
				if(1 == getUserData().getType()){
					showToast("请输入手机号");
					return;
				}			
			} else {
				boolean avaliable = VerifyUtil.isMobileNO(et_content.getText().toString().trim());
				if (!avaliable) {
					showToast("请输入正确的手机号");
					return;
				}
			}

			data.putExtra("telphone", et_content.getText().toString().trim());
			data.putExtra("telstatus", telstatus);
		} else if ("sanwei".equals(tag)) {
			// All three measurements are required and are checked in order, so only the first
			// missing one is reported. They go back as "xiongwei", "yaowei" and "tunwei".
			if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
				showToast("请输入胸围");
				return;
			}
			if (TextUtils.isEmpty(et_contentwo.getText().toString().trim())) {
				showToast("请输入腰围");
				return;
			}
			if (TextUtils.isEmpty(et_contenthree.getText().toString().trim())) {
				showToast("请输入臀围");
				return;
			}
			data.putExtra("xiongwei", et_content.getText().toString().trim());
			data.putExtra("yaowei", et_contentwo.getText().toString().trim());
			data.putExtra("tunwei", et_contenthree.getText().toString().trim());

		} else if ("email".equals(tag)) {
			// Email follows the same rule as the phone: empty text is refused only for user type
			// 1, and non-empty text must pass VerifyUtil.isValidEmail.
			if (TextUtils.isEmpty(et_content.getText().toString().trim().trim())) {
				if(1 == getUserData().getType()){
					showToast("请输入E-mail地址");
					return;
				}		
			} else {
				boolean avaliableEmail = VerifyUtil.isValidEmail(et_content.getText().toString().trim());
				if (!avaliableEmail) {
					showToast("请输入正确的E-mail地址");
					return;
				}
			}
			data.putExtra("email", et_content.getText().toString().trim());
		} else if ("neijinganjian".equals(tag)) {
			if (TextUtils.isEmpty(et_contenone.getText().toString().trim())) {
				showToast("请输入内景按件价格");
				return;
			}
			// Only a whole number of at most five digits counts: ".", "12.9" and "100000" give 0
			// and are rejected, and "0" is rejected as below 1.
			String value = et_contenone.getText().toString().trim();
			int price = value.matches("\\d{1,5}") ? Integer.parseInt(value) : 0;
			if (price < 1) {
				showToast("请输入1-99999整数");
				return;
			}
			data.putExtra("value", et_contenone.getText().toString().trim());
		} else if ("waijinganjian".equals(tag)) {
			if (TextUtils.isEmpty(et_contenone.getText().toString().trim())) {
				showToast("请输入外景按件价格");
				return;
			}
			// This is the same whole-number rule as the neijinganjian branch. "0250" passes as
			// 250, yet the returned text is still "0250".
			String value = et_contenone.getText().toString().trim();
			int price = value.matches("\\d{1,5}") ? Integer.parseInt(value) : 0;
			if (price < 1) {
				showToast("请输入1-99999整数");
				return;
			}
			data.putExtra("value", et_contenone.getText().toString().trim());
		} else {

			// Empty text is always refused for cardnumber, banknumber and photosize. It is refused
			// for nickname and name only when the user type is 1, and for qqnumber, wxnumber and
			// address only when it is 2. Any other tag, such as brand or receiver_phone, may
			// return empty.
			if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
				if ("nickname".equals(tag)) {
					if(1 == getUserData().getType()){
						showToast("请输入昵称");
						return;
					}				
				} else if ("cardnumber".equals(tag)) {
					showToast("请输入身份证/护照号码");
					return;
				} else if ("name".equals(tag)) {
					if(1 == getUserData().getType()){
						showToast("请输入真实姓名");
						return;
					}				
				} else if ("qqnumber".equals(tag)) {
					if(2 == getUserData().getType()){
						showToast("请输入QQ号");
						return;
					}
				} else if ("wxnumber".equals(tag)) {
					if(2 == getUserData().getType()){
						showToast("请输入微信号");
						return;
					}
				} else if ("address".equals(tag)) {
					if(2 == getUserData().getType()){
						showToast("请输入地址");
						return;
					}
				} else if ("banknumber".equals(tag)) {
					showToast("请输入银行账号");
					return;
				} else if ("photosize".equals(tag)) {
					showToast("请输入照片尺寸");
					return;
				}
			}

			// Every tag in this branch returns its text under the same "value" key, so the caller
			// has to know which tag it requested.
			data.putExtra("value", et_content.getText().toString().trim());
		}
		setResult(RESULT_OK, data);
		finish();
	}
	
	@Override
	public void onSwitchChanged(CustomSwitch obj, int status) {
		// Status 1 means on and gives "yes"; any other status gives "no".
		if(1 == status){
			telstatus = "yes";
		}else{
			telstatus = "no";
		}
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard before the default back handling closes the screen.
		hideWindow(sure);
		super.onBackPressed();
	}

	/**
	 * hideSoftInputFromWindow needs a window token, taken here from the given view, and the call
	 * is skipped when the input method reports that it is not active.
	 */
	private void hideWindow(View v){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}
}
