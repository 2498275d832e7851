/*
 * Shows one pinpai record passed in by the launching screen and lets an organ user change its
 * goods model and schedule, then send the edit to the server. getData reads the record from the
 * "data" extra and findView binds the views. refreshView copies the record's fields into those
 * views and wires the click handlers, so it relies on both earlier steps having run. A model is
 * picked through AOrganModelList and comes back in onActivityResult, while a date pick rewrites
 * the time text in place. updatePinpai then sends the current view texts, and a success reply with
 * code 71 opens AOrganPinPaiActivity.
 */
package com.zenmelia.pingpingcamera.ui.pinpai;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AOrganPinPaiDetailActivity extends
		BaseInteractActivity implements View.OnClickListener {
	/**
	 * Record taken from the launching intent. It stays null if there is no "data" extra, and then
	 * refreshView leaves the value views as laid out.
	 */
	private PinpaiVo pinpaiVo;
	private Button btn_updatePinpai;
	private LinearLayout ll_pinpai_goods_model_status;
	private ImageView pinpai_goods_model_status;
	private LinearLayout ll_pinpai_goods_model_name;
	private TextView pinpai_goods_model_name;
	private LinearLayout ll_pinpai_goods_model_time;
	private TextView pinpai_goods_model_time;
	private LinearLayout ll_pinpai_goods_model_price;
	private TextView pinpai_goods_model_price;
	private LinearLayout ll_pinpai_goods_model_start_num;
	private TextView pinpai_goods_model_start_num;
	private LinearLayout ll_pinpai_goods_model_count;
	private TextView pinpai_goods_model_count;
	/**
	 * Model picked in AOrganModelList. It is null until a pick returns RESULT_OK, and while it is
	 * null updatePinpai falls back to the record's own gmId.
	 */
	private GoodsModelVo goodsModelVo;
	private TextView tv_title;

	public AOrganPinPaiDetailActivity() {
		super(R.layout.act2_pinpaidetail);
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Only code 71, the update request sent by updatePinpai, is acted on; replies with any
		// other code are ignored.
		switch (res.getInfCode()) {
		case 71:
            // After a successful update this opens AOrganPinPaiActivity; this screen itself is not
            // finished here.
            Intent intent = new Intent(AOrganPinPaiDetailActivity.this, AOrganPinPaiActivity.class);
            startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		if (getIntent() != null) {
			pinpaiVo = (PinpaiVo) getIntent().getSerializableExtra("data");
		}
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		btn_updatePinpai = (Button) findViewById(R.id.update_pinpai);
		ll_pinpai_goods_model_status = (LinearLayout) findViewById(R.id.ll_pinpai_goods_model_status);
		pinpai_goods_model_status = (ImageView) findViewById(R.id.pinpai_goods_model_status);
		ll_pinpai_goods_model_name = (LinearLayout) findViewById(R.id.ll_pinpai_goods_model_name);
		pinpai_goods_model_name = (TextView) findViewById(R.id.pinpai_goods_model_name);
		ll_pinpai_goods_model_time = (LinearLayout) findViewById(R.id.ll_pinpai_goods_model_time);
		pinpai_goods_model_time = (TextView) findViewById(R.id.pinpai_goods_model_time);
		ll_pinpai_goods_model_price = (LinearLayout) findViewById(R.id.ll_pinpai_goods_model_price);
		pinpai_goods_model_price = (TextView) findViewById(R.id.pinpai_goods_model_price);
		ll_pinpai_goods_model_start_num = (LinearLayout) findViewById(R.id.ll_pinpai_goods_model_startnum);
		pinpai_goods_model_start_num = (TextView) findViewById(R.id.pinpai_goods_model_startnum);
		ll_pinpai_goods_model_count = (LinearLayout) findViewById(R.id.ll_pinpai_goods_model_count);
		pinpai_goods_model_count = (TextView) findViewById(R.id.pinpai_goods_model_count);
	}

	@Override
	protected void refreshView() {
		tv_title.setText("查看拼拍");
		tv_title.setVisibility(View.VISIBLE);
		findViewById(R.id.common_left).setOnClickListener(this);
		ll_pinpai_goods_model_name.setOnClickListener(this);
		ll_pinpai_goods_model_time.setOnClickListener(this);
		btn_updatePinpai.setOnClickListener(this);
		if (pinpaiVo != null) {
			// Status codes "1", "2" and "3" each pick their own badge drawable; any other value
			// leaves the status image as laid out.
			if (pinpaiVo.getpStatus().equals("1")) {
				pinpai_goods_model_status.setImageResource(R.drawable.pinpaied);
			} else if (pinpaiVo.getpStatus().equals("2")) {
				pinpai_goods_model_status
						.setImageResource(R.drawable.pinpaiing);
			} else if (pinpaiVo.getpStatus().equals("3")) {
				pinpai_goods_model_status.setImageResource(R.drawable.pinpaiout);
			}
			// The model name comes from the nested goods model; a later pick handled in
			// onActivityResult replaces it on screen.
			pinpai_goods_model_name.setText(pinpaiVo.getGoodsModel().getGmName());
			pinpai_goods_model_time.setText(pinpaiVo.getPpSchedule());
			pinpai_goods_model_price.setText(pinpaiVo.getPpPrice());
			pinpai_goods_model_start_num.setText(pinpaiVo.getPpStart());
			pinpai_goods_model_count.setText(pinpaiVo.getPpMax());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 matches the model pick started in onClick. A cancelled pick, where
		// resultCode is not RESULT_OK, keeps the earlier model and name.
		case 1:
			if (resultCode == RESULT_OK) {
				goodsModelVo = (GoodsModelVo) data
						.getSerializableExtra("GoodsModelVo");
				pinpai_goods_model_name.setText(""
						+ goodsModelVo.getGmName());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(this);
			break;
		case R.id.ll_pinpai_goods_model_name:
			// Only the name and time rows get click handlers here, so price, start number and
			// count are sent back exactly as they are displayed.
			startActivityForResult(new Intent(this, AOrganModelList.class), 1);
			break;
		case R.id.ll_pinpai_goods_model_time:
			DialogFactory.createDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// DatePicker months count from zero, hence the +1. Neither month nor day is
					// zero-padded, so month index 2 and day 5 end in "-3-5". This text is what
					// updatePinpai later sends as ppSchedule.
					pinpai_goods_model_time.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				}
			});
			break;
		case R.id.update_pinpai:
			updatePinpai();
			break;
		default:
			break;
		}
	}
	/**
	 * 修改拼拍
	 */
	private void updatePinpai() {
		// The TypeToken tells the task to parse the reply as BaseModel<PinpaiVo>. The 71 passed to
		// the task is the code that onSuccess later switches on.
		Type t = new TypeToken<BaseModel<PinpaiVo>>() {
		}.getType();
		BaseAsyncTask<PinpaiVo> task = new BaseAsyncTask<PinpaiVo>(this, t,
				71, true);
		HashMap<String, String> params = new HashMap<String, String>();
		// This assumes pinpaiVo was set by getData; the edit is keyed by the record's ppId.
		params.put("ppId", pinpaiVo.getPpId());
		// A freshly picked model takes precedence over the gmId the record arrived with.
		params.put("gmId", goodsModelVo != null ? goodsModelVo.getGmId() : pinpaiVo.getGmId());
		params.put("ppStart", pinpai_goods_model_start_num.getText().toString());
		params.put("ppSchedule", pinpai_goods_model_time.getText().toString());
		params.put("ppMax", pinpai_goods_model_count.getText().toString());
		params.put("ppPrice", pinpai_goods_model_price.getText().toString());
		// organId comes from the organ data of the logged-in user.
		params.put("organId", getUserData().getOrganVo().getOrganId());
		task.execute(params);
	}

}
