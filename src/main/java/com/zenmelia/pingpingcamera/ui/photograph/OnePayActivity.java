/*
 * Lets a member enter an amount to pay an organ and place that order, and shows and uploads the
 * member's verification photo. A text watcher keeps the total label equal to the typed amount
 * minus the discount label, and the confirm button sends that total in a create-order request.
 * Upload and order requests are built with the numbers 57 and 67, and onSuccess switches on the
 * same numbers to either show the uploaded image or open OnePayOrderActivity. findView reads
 * organVo, so getData must have set it from the intent first.
 */
package com.zenmelia.pingpingcamera.ui.photograph;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.OrderTableVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;
import com.zenmelia.pingpingcamera.ui.personcenter.PhotoPickerActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class OnePayActivity extends BaseInteractActivity {

	private TextView tv_title, model_upload;// 标题,带标签
	private EditText ed_onepay_momey;// 充值多少钱
	private TextView onepay_organg_total;// 实际多少金额
	private TextView onepay_organg_youhui_momey;// 优惠金额
	private ImageView iv_model_upload;
	private TextView tv_model_isrenzheng;// 认证为否
	private OrganVo organVo;
	private EditText et_model_identity;
	private ArrayList<String> mSelectList = new ArrayList<String>();
	/**
	 * Request code for the photo picker, matched again in onActivityResult.
	 */
	public final int PHOTO = 101;
	private TextView personal_tv_save;
	/**
	 * time is taken once when getData runs and is sent as finishTime; path holds the image path
	 * from the stored profile or from the latest upload.
	 */
	private String time = "",path;

	public OnePayActivity() {
		super(R.layout.activity_onepay_organ);
	}

	@Override
	protected void refreshView() {

	}

	@Override
	public void onSuccess(BaseModel res) {
		// The cases use the same numbers photoUpload and createOneOrder pass as the third
		// BaseAsyncTask argument.
		switch (res.getInfCode()) {
		case 57:// 机构上传图片
			showToast("上传成功!");
			PhotoUploadObj photoUploadObj = (PhotoUploadObj) res.getData();
			 // Overwrites any path set in initdata, so the newest upload wins.
			 path = photoUploadObj.getPicturePath();
			displayImage(iv_model_upload,
					"http://www.camera-service.example:8080/images/" + path);
			break;

		case 67:// 创建订单
			OrderTableVo orderTableVo = (OrderTableVo) res.getData();
			// With no order data nothing opens and the user stays on this screen.
			if (orderTableVo != null){
				Intent intent = new Intent(this, OnePayOrderActivity.class);
				intent.putExtra("flag", "1");
				intent.putExtra("data", orderTableVo);
				intent.putExtra("data2", organVo);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void getData() {
		ViewUtils.inject(this);
		// Both findView and createOneOrder dereference organVo, so the "data" extra must carry an
		// OrganVo.
		organVo = (OrganVo) getIntent().getSerializableExtra("data");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatted once, so every order from this screen sends the time the screen opened, not
		// the time of the tap.
		time = sdf.format(new Date());
	}

	private void createOneOrder() {
		// Checked before parsing, because an empty string would make parseLong throw. More than 10
		// digits is no amount, as the total in initEditText shows.
		if (ed_onepay_momey.getText().toString().isEmpty()) {
			showToast("请输入金额~!");
			return;
		} else if (ed_onepay_momey.length() > 10 || Long.parseLong(ed_onepay_momey.getText().toString()) < 1) {
			showToast("请输入正确的价格");
			return;
		}

		Type t = new TypeToken<BaseModel<OrderTableVo>>() {
		}.getType();
		BaseAsyncTask<OrderTableVo> task = new BaseAsyncTask<OrderTableVo>(
				this, t, 67, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("memberId", getUserData().getUserId());
		// The discounted total is sent, e.g. input 150 with discount 30 sends "120".
		params.put("amount", onepay_organg_total.getText().toString());
		params.put("finishTime", time);
		params.put("organId", organVo.getOrganId());
		params.put("payType", "4");
		task.execute(params);
	}

	@Override
	protected void findView() {

		tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText(organVo.getNickName());
		et_model_identity = (EditText) findViewById(R.id.et_model_identity);
		model_upload = (TextView) findViewById(R.id.model_upload);
		ed_onepay_momey = (EditText) findViewById(R.id.ed_onepay_momey);
		onepay_organg_total = (TextView) findViewById(R.id.onepay_organg_total);
		onepay_organg_youhui_momey = (TextView) findViewById(R.id.onepay_organg_youhui_momey);
		iv_model_upload = (ImageView) findViewById(R.id.iv_model_upload);
		tv_model_isrenzheng = (TextView) findViewById(R.id.tv_model_isrenzheng);
		// initdata runs before the watcher is attached; initEditText then resets the total to "0".
		initdata();
		initEditText();
	}

	private void initEditText() {
		onepay_organg_total.setText("0");
		ed_onepay_momey.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// 实际金额 = 输入金额 - 优惠金额
				if (s.length() >= 1 && s.length() <= 10) {
					long num = Long.parseLong(ed_onepay_momey.getText()
							.toString());
					int discount = Integer.parseInt(onepay_organg_youhui_momey
							.getText().toString());
					onepay_organg_total.setText((num - discount) + "");
				} else {
					onepay_organg_total.setText("0");
				}
			}
		});

	}

	public void initdata() {
		// Without a goods model the status label, identity field and image keep their layout
		// defaults.
		if (getUserData().getGoodsModelVo() == null)
			return;
		// Status 0 allows tapping the image to upload, 1 and any other non-null value block it; a
		// null status leaves clickability unchanged.
		if (getUserData().getGoodsModelVo().getVirityStatus() != null) {
			if (getUserData().getGoodsModelVo().getVirityStatus() == 0) {
				tv_model_isrenzheng.setText("未认证");
				iv_model_upload.setClickable(true);
			} else if (getUserData().getGoodsModelVo().getVirityStatus() == 1) {
				tv_model_isrenzheng.setText("已认证");
				iv_model_upload.setClickable(false);
			} else {
				tv_model_isrenzheng.setText("待认证");
				iv_model_upload.setClickable(false);
			}
		}
		if (getUserData().getGoodsModelVo().getIdentity() != null) {
			et_model_identity.setText(getUserData().getGoodsModelVo()
					.getIdentity());
		}
		if (getUserData().getGoodsModelVo().getVirityImageUrl() != null) {
			// Stored image path is kept so path is set even before any new upload.
			path =getUserData().getGoodsModelVo().getVirityImageUrl();
			displayImage(iv_model_upload, "http://www.camera-service.example:8080/images/"
					+ getUserData().getGoodsModelVo().getVirityImageUrl());
		}
	}

	/**
	 * These handlers are bound by ViewUtils.inject in getData.
	 */
	@OnClick({ R.id.common_left, R.id.organ_onepay_sure, R.id.iv_model_upload,
			R.id.personal_tv_save })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(this);
			break;
		case R.id.iv_model_upload:
			Intent intent = new Intent(this, PhotoPickerActivity.class);
			intent.putExtra("is_show_camera", true);
			intent.putExtra("select_mode", 0);
			// The picker may return several paths, but only the first is uploaded.
			intent.putExtra("max_num", 10);
			intent.putExtra("jump_mode",1);
			startActivityForResult(intent, PHOTO);
			break;
		case R.id.organ_onepay_sure:
			createOneOrder();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick is ignored, leaving the current image.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTO:
				if (data != null) {
					mSelectList = data
							.getStringArrayListExtra("picker_result");
					// An empty result list sends no upload.
					if (mSelectList.size() > 0) {
						photoUpload(mSelectList.get(0));
					}
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Sends the chosen file under "photoFile" with no other parameters; the reply arrives in
	 * onSuccess case 57.
	 */
	private void photoUpload(String filePath) {
		Type t = new TypeToken<BaseModel<PhotoUploadObj>>() {
		}.getType();
		BaseAsyncTask<PhotoUploadObj> task = new BaseAsyncTask<PhotoUploadObj>(
				this, t, 57, false);
		HashMap<String, String> params = new HashMap<String, String>();
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("photoFile", filePath);
		task.execute(params, files);
	}
}
