/*
 * Builds and submits a shooting order for one of three kinds of goods passed in the launching
 * Intent, chosen by the "activityType" extra. getData reads the goods object and its goods type
 * code. findView then binds the views and runs initView, initAddress and initEditText in that
 * order, so productPrice, productStart, pp_id and ppMax are set before the quantity field and
 * total are first filled. The quantity is held at or above the start count by the add and remove
 * buttons, a TextWatcher and a Handler message that rewrites the field, and the total shown is
 * price times quantity. Submitting posts the form through a BaseAsyncTask, and its success
 * callback opens the order detail screen.
 */
package com.zenmelia.pingpingcamera.ui.order;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.JingpaiVo;
import com.zenmelia.pingpingcamera.obj.OrderTableVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyAddress;
import com.zenmelia.pingpingcamera.widget.ClearEditText;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ASubmitOrderActivity extends BaseInteractActivity {

	private TextView tv_total;
	private RadioGroup rg_coming;
	private RadioButton submit_order_rb_pay_all;
	private RadioButton submit_order_rb_coming;
	private RadioGroup rg_pay_way;
	private EditText et_count;
	private ClearEditText cet_messages;
	private ImageView iv_pic;
	private TextView tv_goods_name;
	private TextView tv_goods_price;
	private TextView tv_type;
	private String currentDate;

	/** 判断是否是拼拍 **/
	private boolean isPinpai = false;
	/**
	 * Set by the handler only while it rewrites et_count, so that afterTextChanged skips
	 * recalculating for that change made by code.
	 */
	private boolean isChanged = false;
	/**
	 * Set in afterTextChanged when the count is below the start count. The handler resets the
	 * field only if this is still true when message 101 is handled, so a valid entry typed before
	 * then cancels the reset.
	 */
	private boolean changeFlag = false;
	/**
	 * Defaults kept when no init branch matches the type. Both are parsed as numbers (BigDecimal,
	 * Float, int), so they must hold numeric text, and productStart must be an integer.
	 */
	private String productPrice = "100";
	private String productStart = "30";
	/**
	 * Consulted only when pp_id is non-empty, as the upper bound on the quantity.
	 */
	private String ppMax = "500";

	private RelativeLayout submit_order_rl_time;
	private TextView tv_date;
	private TextView tv_time;
	private TextView tv_submit;
	private TextView tv_receiver;
	private TextView tv_num;
	private TextView tv_address;
	private TextView submit_order_address_client;
	private TextView submit_order_name_client;
	private TextView submit_order_phone_client;

	/** 产品详情 */
	private GoodsModelVo goodsModelVo;
	/** 景拍 */
	private JingpaiVo jingpaiVo;
	/** 拍摄点 */
	private GoodsShootVo goodsShootVo;
	/** 拼拍 **/
	private PinpaiVo pinpaiVo;

	/**
	 * 0 selects a goods model (goodsType "1"), 1 a jingpai (goodsType "3"), and any other value a
	 * shooting point (goodsType "2").
	 */
	private int activityType = 0;
	/**
	 * Matched in onActivityResult to refresh the address after the address screen returns.
	 */
	public static final int ADDRESS_REQUEST_CODE = 0x00064;
	/**
	 * Non-empty only after initModel runs its "拼拍" branch; that switches the quantity logic to cap
	 * the count at ppMax.
	 */
	String pp_id = "";
	private String type = "";
	private String goodsType = "";
	private String ppid = "";
	private String flag = "0";

	private String receiverName;
	private String receiverNum;
	private String receiverDistrict;
	private String receiverAddress;

	/**
	 * Extra keys under which the current receiver fields are handed to AMyAddress.
	 */
	public static final String ADDRESS_RECEIVER_NAME = "receiverName";
	public static final String ADDRESS_RECEIVER_NUM = "receiverNum";
	public static final String ADDRESS_RECEIVER_DISTRICT = "receiverDistrict";
	public static final String ADDRESS_RECEIVER_ADDRESS = "receiverAddress";

	public ASubmitOrderActivity() {
		super(R.layout.act2_submit_order);
	}

	@Override
	protected void getData() {
		// Must run before any click can happen, because it binds the @OnClick handler below.
		ViewUtils.inject(this);
		if (getIntent() != null) {
			activityType = getIntent().getIntExtra("activityType", 0);
		}
		type = getIntent().getStringExtra("type");

		if (activityType == 1) {
			jingpaiVo = (JingpaiVo) getIntent().getSerializableExtra("data");
			goodsType = "3";
		} else if (activityType == 0) {
			goodsModelVo = (GoodsModelVo) getIntent().getSerializableExtra(
					"data");
			// Falls back to an empty PinpaiVo, so pinpaiVo is never null in this branch.
			if (getIntent().getSerializableExtra("pinpai") != null) {
				pinpaiVo = (PinpaiVo) getIntent().getSerializableExtra(
						"pinpai");
			} else {
				pinpaiVo = new PinpaiVo();
			}
			goodsType = "1";
		} else {
			goodsShootVo = (GoodsShootVo) getIntent().getSerializableExtra(
					"data");
			goodsType = "2";
		}
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_total = (TextView) findViewById(R.id.submit_order_tv_total);
		rg_coming = (RadioGroup) findViewById(R.id.submit_order_rg_coming);
		submit_order_rb_pay_all = (RadioButton) findViewById(R.id.submit_order_rb_pay_all);
		submit_order_rb_coming = (RadioButton) findViewById(R.id.submit_order_rb_coming);
		rg_pay_way = (RadioGroup) findViewById(R.id.submit_order_rg_pay);
		et_count = (EditText) findViewById(R.id.submit_order_et_count);
		cet_messages = (ClearEditText) findViewById(R.id.submit_order_cet_message);
		iv_pic = (ImageView) findViewById(R.id.submit_order_iv_goods1);
		tv_goods_name = (TextView) findViewById(R.id.submit_order_tv_goods_name);
		tv_goods_price = (TextView) findViewById(R.id.submit_order_tv_goods_price1);
		tv_type = (TextView) findViewById(R.id.submit_order_tv_goods_type);

		submit_order_rl_time = (RelativeLayout) findViewById(R.id.submit_order_rl_time);
		tv_date = (TextView) findViewById(R.id.submit_order_tv_date);
		tv_time = (TextView) findViewById(R.id.submit_order_tv_time);
		tv_submit = (TextView) findViewById(R.id.submit_order_tv_submit);
		tv_receiver = (TextView) findViewById(R.id.submit_order_name_client);
		tv_num = (TextView) findViewById(R.id.submit_order_phone_client);
		tv_address = (TextView) findViewById(R.id.submit_order_address_client);

		// type must be non-null, because this method and the ones it calls call equals and
		// contains on it.
		tv_type.setText(type);

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Today's date as yyyy-MM-dd. It is the default shoot date and is always sent as
		// finishTime.
		currentDate = sdf.format(date);

		// For "拼拍" the time row is hidden, because the date comes from the schedule in pinpaiVo.
		if (type.equals("拼拍")) {
			submit_order_rl_time.setVisibility(View.GONE);
		} else {
			submit_order_rl_time.setVisibility(View.VISIBLE);
		}

		// Order matters: initView sets productStart and productPrice before initEditText reads
		// them.
		initView();
		initAddress();
		initEditText();
	}

	/**
	 * Reads from the stored member data each time it runs, including after the address screen
	 * returns, so the extras of the returned Intent are not used. receiverDistrict is always
	 * cleared to an empty string.
	 */
	public void initAddress() {
		receiverName = getUserData().getMemberVo().getConsignee();
		receiverNum = getUserData().getMemberVo().getGetphone();
		receiverDistrict = "";
		receiverAddress = getUserData().getMemberVo().getAddress();
		tv_receiver.setText(receiverName);
		tv_num.setText(receiverNum);
		tv_address.setText("收货地址：" + receiverDistrict + receiverAddress);
	}

	/**
	 * "外景按件" is tested before contains("按件"), so it maps to "3", while "内景按件" and "按件" map to "2".
	 * Any unmatched type gives an empty code.
	 */
	public String typeCode(String type) {
		// 将拍摄类型转换为提交订单用的编号
		return type.equals("拼拍") ? "1"
				: type.equals("外景按件") ? "3"
						: type.contains("按件") ? "2" : type.equals("按小时") ? "4"
								: "";
	}

	private void initView() {
		// Only 0, 1 and 2 fill the view. Any other activityType keeps the default price and start
		// count, even though getData reads a GoodsShootVo for it.
		switch (activityType) {
		case 0:
			initModel();
			break;
		case 1:
			initJingpai();
			break;
		case 2:
			initShoot();
			break;
		}
	}

	/** 产品 */
	public void initModel() {
		ImageLoader.getInstance().displayImage(
				"http://img.example:8080/jingpai/" + goodsModelVo.getImagePath(), iv_pic,
				PingPingCameraApplication.options);

		if (type.equals("拼拍")) {
			if (pinpaiVo.getGoodsModel() != null) {
				tv_goods_name.setText(pinpaiVo.getGoodsModel().getGmName());
			} else {
				tv_goods_name.setText(pinpaiVo.getGmName());
			}
			tv_goods_price.setText("￥" + pinpaiVo.getPpPrice() + "/件");
			et_count.setText(pinpaiVo.getPpStart());
			productStart = pinpaiVo.getPpStart();
			productPrice = pinpaiVo.getPpPrice();
			pp_id = pinpaiVo.getPpId();
			ppMax = pinpaiVo.getPpMax();
		} else if (type.equals("内景按件") || type.equals("按件")) {
			tv_goods_name.setText(goodsModelVo.getGmName());
			tv_goods_price.setText("￥" + goodsModelVo.getnPrice() + "/件");
			et_count.setText(goodsModelVo.getnStart());
			productStart = goodsModelVo.getnStart();
			productPrice = goodsModelVo.getnPrice();
		} else if (type.equals("外景按件")) {
			tv_goods_name.setText(goodsModelVo.getGmName());
			tv_goods_price.setText("￥" + goodsModelVo.getwPrice() + "/件");
			et_count.setText(goodsModelVo.getwStart());
			productStart = goodsModelVo.getwStart();
			productPrice = goodsModelVo.getwPrice();
		} else if (type.equals("按小时")) {
			tv_goods_name.setText(goodsModelVo.getGmName());
			tv_goods_price.setText("￥" + goodsModelVo.gethPrice() + "/件");
			et_count.setText(goodsModelVo.gethStart());
			productStart = goodsModelVo.gethStart();
			productPrice = goodsModelVo.gethPrice();
		}

		if (type.equals("拼拍")) {
			// Keeps the first ten characters of the schedule, so ppSchedule must be at least ten
			// characters long.
			tv_date.setText(pinpaiVo.getPpSchedule().substring(0, 10));
		} else {
			tv_date.setText(currentDate);
		}

	}

	/** 拍摄点 */
	public void initShoot() {
		ImageLoader.getInstance().displayImage(
				"http://img.example:8080/jingpai/" + goodsShootVo.getImagePath(), iv_pic,
				PingPingCameraApplication.options);
		tv_goods_name.setText(goodsShootVo.getGsName());
		if (type.contains("按件")) {
			tv_goods_price.setText("￥" + goodsShootVo.getnPrice() + "/件");
			productStart = String.valueOf(goodsShootVo.getnStart());
			productPrice = String.valueOf(goodsShootVo.getnPrice());
		} else if (type.equals("按小时")) {
			tv_goods_price.setText("￥" + goodsShootVo.gethPrice() + "/件");
			productStart = String.valueOf(goodsShootVo.gethStart());
			productPrice = String.valueOf(goodsShootVo.gethPrice());
		}
	}

	/** 景拍 */
	public void initJingpai() {
		ImageLoader.getInstance().displayImage(
				"http://img.example:8080/jingpai/" + jingpaiVo.getImagePath(), iv_pic,
				PingPingCameraApplication.options);
		tv_goods_name.setText(jingpaiVo.getJpName());
		if (type.contains("按件")) {
			tv_goods_price.setText("￥" + jingpaiVo.getnPrice() + "/件");
			productStart = String.valueOf(jingpaiVo.getnStart());
			productPrice = String.valueOf(jingpaiVo.getnPrice());
		} else if (type.equals("按小时")) {
			tv_goods_price.setText("￥" + jingpaiVo.gethPrice() + "/件");
			productStart = String.valueOf(jingpaiVo.gethStart());
			productPrice = String.valueOf(jingpaiVo.gethPrice());
		}
	}

	/**
	 * An empty field counts as 0 and is rejected against the start count. Text that is not a
	 * number throws NumberFormatException from parseInt.
	 */
	private void createOrder() {

		int startCount = Integer.parseInt(productStart);
		int num = TextUtils.isEmpty(et_count.getText()) ? 0 : Integer.parseInt(et_count.getText().toString());

		if (num < startCount) {

			showToast("输入数量不能小于起拍数(" + startCount + ")哦！");

			return;

		} else {

			// The anonymous TypeToken subclass keeps the generic type BaseModel<OrderTableVo> so
			// the response can be parsed into it.
			Type t = new TypeToken<BaseModel<OrderTableVo>>() {
			}.getType();
			// 18 is the interface code that onSuccess switches on to recognise this reply.
			BaseAsyncTask<OrderTableVo> task = new BaseAsyncTask<OrderTableVo>(
					this, t, 18, true);
			HashMap<String, String> params = new HashMap<String, String>();
			// Each branch sets goodsId to the id of its own object and blanks the ids of the other
			// two kinds.
			if (activityType == 1) {
				params.put("jpId", jingpaiVo.getJpId());
				params.put("goodsId", jingpaiVo.getJpId());
				params.put("gmId", "");
				params.put("gsId", "");
				params.put("organId", jingpaiVo.getOrganId());
				params.put("gsOrder", jingpaiVo.getGsOrder() + "");
				if (type.equals("按件")) {
					params.put("onePrice", jingpaiVo.getnPrice());
				} else {
					params.put("onePrice", jingpaiVo.gethPrice());
				}
			} else if (activityType == 0) {
				params.put("gmId", goodsModelVo.getGmId());
				params.put("goodsId", goodsModelVo.getGmId());
				params.put("jpId", "");
				params.put("gsId", "");
				params.put("organId", goodsModelVo.getOrganId());
				params.put("gsOrder", goodsModelVo.getGsOrder() + "");
				if (type.equals("拼拍")) {
					params.put("ppId", pinpaiVo.getPpId());
					params.put("onePrice", pinpaiVo.getPpPrice());
				} else if (type.equals("内景按件") || type.equals("按件")) {
					params.put("onePrice", goodsModelVo.getnPrice());
				} else if (type.equals("外景按件")) {
					params.put("onePrice", goodsModelVo.getwPrice());
				} else {
					params.put("onePrice", goodsModelVo.gethPrice());
				}
			} else {
				params.put("gsId", goodsShootVo.getGsId());
				params.put("goodsId", goodsShootVo.getGsId());
				params.put("jpId", "");
				params.put("gmId", "");
				params.put("organId", goodsShootVo.getOrganId());
				params.put("gsOrder", goodsShootVo.getGsOrder() + "");
				if (type.equals("按件")) {
					params.put("onePrice", goodsShootVo.getnPrice());
				} else {
					params.put("onePrice", goodsShootVo.gethPrice());
				}
			}
			params.put("goodsType", goodsType);
			params.put("memberId", getUserData().getUserId());
			params.put("type", typeCode(type));
			// HashMap keeps the last put, so the entered count replaces the gsOrder set in the
			// branch above.
			params.put("gsOrder", et_count.getText().toString());
			// The amount is taken from the displayed total, which is whatever was last computed
			// and can be "0".
			params.put("amount", tv_total.getText().toString());
			params.put("finishTime", currentDate);
			params.put("shootDate", tv_date.getText().toString());
			params.put("shootTime", tv_time.getText().toString());

			// The "coming" radio sends shootType "yes". Paying in full sends payType "1";
			// otherwise "3" is sent.
			if (submit_order_rb_coming.isChecked()) {
				params.put("shootType", "yes");
			} else {
				params.put("shootType", "no");
			}

			if (submit_order_rb_pay_all.isChecked()) {
				params.put("payType", "1");
			} else {
				params.put("payType", "3");
			}
			params.put("Message", cet_messages.getText().toString());

			task.execute(params);
		}

	}

	/**
	 * Example of the first total: price "100" times start "30" is 3000. stripTrailingZeros gives
	 * 3E+3, and toPlainString turns it back into "3000".
	 */
	private void initEditText() {
		et_count.setText(productStart);
		tv_total.setText(new BigDecimal(productPrice).multiply(
				new BigDecimal(productStart)).stripTrailingZeros().toPlainString());

		et_count.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				if (isChanged) {
					return;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!isChanged) {
					// Empty text or more than five characters shows 0 without parsing, which keeps
					// the parseInt calls below inside int range.
					if (s.length() < 1 || s.length() > 5) {
						tv_total.setText("0");
					} else {
						float price = Float.parseFloat(productPrice);
						int limit = Integer.parseInt(productStart);
						int num = Integer.parseInt(et_count.getText()
								.toString());

						// Below the start count, message 101 carries the start count in arg1. The
						// field is reset later, when the handler runs, not inside this callback.
						if (num < limit) {
							changeFlag = true;
							Message message = handler.obtainMessage();
							message.what = 101;
							message.arg1 = limit;
							handler.sendMessage(message);
						} else {
							changeFlag = false;
						}

						if (TextUtils.isEmpty(pp_id)) {

							int newCount = Integer.parseInt(et_count.getText()
									.toString());
							// The product is computed as a float and rounded half up to two
							// places. For example, 3 × 12.5 gives 37.5, which shows as "37.5".
							BigDecimal total = new BigDecimal(String.valueOf(newCount
									* price));
							String money = total.setScale(2, BigDecimal.ROUND_HALF_UP)
									.stripTrailingZeros().toPlainString();
							tv_total.setText("" + money);
						} else {
							// For a "拼拍" order a count above ppMax shows a total of 0 instead of
							// the product.
							limit = Integer.parseInt(ppMax);
							if (num <= limit) {
								int newCount = Integer.parseInt(et_count.getText()
										.toString());
								BigDecimal total = new BigDecimal(String
										.valueOf(newCount * price));
								String money = total.setScale(2,
										BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
								tv_total.setText("" + money);
							} else {
								tv_total.setText("0");
							}
						}
					}

				}
			}
		});
	}

	// 设置标题
	@Override
	protected void refreshView() {
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("订单");
	}

	/**
	 * These ids are wired to onclick by the ViewUtils.inject call in getData.
	 */
	@OnClick({ R.id.common_left, R.id.submit_descend, R.id.submit_add,
			R.id.submit_order_rl_date, R.id.submit_order_rl_time,
			R.id.submit_order_tv_submit, R.id.submit_order_my_address })
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finish();
			break;
		case R.id.submit_descend:
			// Decrements only while the count is above the start count, so this button never takes
			// it below the minimum. setText also fires the TextWatcher, which recomputes the same
			// total.
			int startCount = Integer.parseInt(productStart);
			int num = TextUtils.isEmpty(et_count.getText()) ? 0 : Integer.parseInt(et_count.getText().toString());
			float price = Float.parseFloat(productPrice);
			if (num > startCount) {
				et_count.setText("" + (num - 1));
				int newCount = Integer.parseInt(et_count.getText().toString());
				BigDecimal total = new BigDecimal(String.valueOf(newCount * price));
				String money = total.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
				tv_total.setText("" + money);
			}
			break;
		case R.id.submit_add:
			price = Float.parseFloat(productPrice);
			// Without a pp_id the count has no upper bound; for "拼拍" it stops at ppMax.
			if (TextUtils.isEmpty(pp_id)) {
				Integer.parseInt(productStart);

				num = TextUtils.isEmpty(et_count.getText()) ? 0 : Integer.parseInt(et_count.getText().toString());
				et_count.setText("" + (num + 1));
				int newCount = Integer.parseInt(et_count.getText().toString());

				BigDecimal total = new BigDecimal(String.valueOf(newCount * price));
				String money = total.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
				tv_total.setText("" + money);
			} else {
				int maxCount = Integer.parseInt(ppMax);
				num = TextUtils.isEmpty(et_count.getText()) ? 0 : Integer.parseInt(et_count.getText().toString());
				if (num < maxCount) {
					et_count.setText("" + (num + 1));
					int newCount = Integer.parseInt(et_count.getText().toString());
					BigDecimal total = new BigDecimal(String.valueOf(newCount * price));
					String money = total.setScale(2, BigDecimal.ROUND_HALF_UP)
							.stripTrailingZeros().toPlainString();
					tv_total.setText("" + money);
				}
			}
			break;

		case R.id.submit_order_rl_date:
			// The date can be picked only when the type is not "拼拍", whose date is fixed by its
			// schedule.
			if (!type.equals("拼拍")) {
				DialogFactory.createDatePickerDialog(this,
						new DatePickerDialog.OnDateSetListener() {

							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// DatePicker months are zero-based, hence the +1. Parts are not
								// zero-padded, so March 5 shows as year.3.5.
								tv_date.setText(year + "." + (monthOfYear + 1)
										+ "." + dayOfMonth);
							}
						});
			}
			break;
		case R.id.submit_order_rl_time:
			DialogFactory.createTimePickerDialog(this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {
							// Minutes are not padded, so 9:05 shows as "9:5".
							tv_time.setText(hourOfDay + ":" + minute);

						}
					});
			break;
		case R.id.submit_order_my_address:
			Intent intent = new Intent(ASubmitOrderActivity.this,
					AMyAddress.class);
			intent.putExtra(ADDRESS_RECEIVER_NAME, receiverName);
			intent.putExtra(ADDRESS_RECEIVER_NUM, receiverNum);
			intent.putExtra(ADDRESS_RECEIVER_DISTRICT, receiverDistrict);
			intent.putExtra(ADDRESS_RECEIVER_ADDRESS, receiverAddress);
			startActivityForResult(intent, ADDRESS_REQUEST_CODE);
			break;
		case R.id.submit_order_tv_submit:
			createOrder();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent, such as when the address screen closes without setting one, leaves
		// the address unchanged.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case ADDRESS_REQUEST_CODE:
			initAddress();
			break;
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only code 18, the order request sent by createOrder, is handled; the data is cast to
		// OrderTableVo to get the order id.
		switch (res.getInfCode()) {
		case 18:
			OrderTableVo tableVo = (OrderTableVo) res.getData();
			startActivity(AOrderDetailActivity.class, tableVo.getOrderId());

			break;

		}

	}

	/**
	 * Runs on the main thread after the watcher returns. It sets isChanged around the setText, so
	 * the watcher ignores that change, restores the start-count total, and moves the cursor to the
	 * end of the field.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 101:
				if (changeFlag) {
					Toast.makeText(getApplicationContext(), "输入数量不能小于起拍数哦！",
							Toast.LENGTH_SHORT).show();
					isChanged = true;
					et_count.setText("" + msg.arg1);
					tv_total.setText(new BigDecimal(productPrice).multiply(
							new BigDecimal(productStart)).stripTrailingZeros().toPlainString());
					isChanged = false;
					et_count.invalidate();
					et_count.setSelection(et_count.getText().length());
				}
				break;
			}
		};
	};

}
