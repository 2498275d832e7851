/*
 * Collects the fields for a new pinpai and submits them. The model row opens AOrganModelList for a
 * result under request code 1, and onActivityResult stores the returned GoodsModelVo and shows its
 * name. The date row opens a date picker that writes the date text. addPinPai checks the fields in
 * a fixed order and stops at the first failure with a toast; otherwise it sends the request with
 * code 70. onSuccess then opens AOrganPinPaiActivity.
 */
package com.zenmelia.pingpingcamera.ui.pinpai;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.util.DateUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class AOrganAddPinPaiActivity extends BaseInteractActivity implements View.OnClickListener{
	private TextView tv_title,tv_gmName,ppSchedule;
	private Button add_pinpai;
	private EditText ppPrice,ppMax,ppStart;
	private LinearLayout pinpai_goods_model_time;
	/**
	 * Assigned only in onActivityResult. addPinPai reads its gmId, so the request can only be
	 * built after a model has been returned.
	 */
	private GoodsModelVo goodsModelVo;
	public AOrganAddPinPaiActivity() {
		super(R.layout.act2_addpinpai);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
			// Code 70 is the add request sent by addPinPai. On success the pinpai list screen
			// opens and reloads from page 0 in its onResume, while this screen stays on the back
			// stack.
			case 70:
				startActivity(new Intent(this,AOrganPinPaiActivity.class));

				break;

		}
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_gmName= (TextView) findViewById(R.id.pinpai_model_name);
		ppPrice= (EditText) findViewById(R.id.et_pinpai_goods_model_price);
		ppSchedule= (TextView) findViewById(R.id.pinpai_time);
		ppMax= (EditText) findViewById(R.id.et_pinpai_goods_model_count);
		ppStart= (EditText) findViewById(R.id.et_pinpai_goods_model_start_num);
		pinpai_goods_model_time= (LinearLayout) findViewById(R.id.pinpai_goods_model_time);
		add_pinpai= (Button) findViewById(R.id.btn_add_pinpai);
	}

	@Override
	protected void refreshView() {
		tv_title.setText("添加拼拍");
		tv_title.setVisibility(View.VISIBLE);
		findViewById(R.id.common_left).setOnClickListener(this);
		findViewById(R.id.pinpai_goods_model).setOnClickListener(this);
		pinpai_goods_model_time.setOnClickListener(this);
		add_pinpai.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.pinpai_goods_model:
				Intent intent=new Intent(this,AOrganModelList.class);
				// Request code 1 is matched in onActivityResult.
				startActivityForResult(intent, 1);
				break;
			case R.id.pinpai_goods_model_time:
				DialogFactory.createDatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, hence the +1. The parts are not zero-padded, so year
				// 2016, month index 6 and day 8 show as 2016-7-8.
				ppSchedule.setText(year+"-"+(monthOfYear+1)+"-"+(dayOfMonth));
			}
			});
			break;
			case R.id.btn_add_pinpai://添加拼拍
				addPinPai();
			break;
			case R.id.common_left:
				finishActivity(this);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 1:
				// A cancelled pick leaves the previous model and name in place.
				if (resultCode == RESULT_OK) {
					goodsModelVo= (GoodsModelVo) data.getSerializableExtra("GoodsModelVo");
					// Concatenating with an empty string shows a null name as the text null
					// instead of throwing.
					tv_gmName.setText(""+goodsModelVo.getGmName());
				}
				break;
		}
	}

	/**
	 * 拼拍
	 */
	private void addPinPai() {
		// The checks run in this order, and only the first failing one shows a toast. The
		// placeholder text 请选择 on a label counts as nothing chosen.
		if (TextUtils.isEmpty(tv_gmName.getText().toString())||tv_gmName.getText().toString().equals("请选择")) {
			Toast.makeText(this,"请选择模特",Toast.LENGTH_SHORT).show();
		} else if((TextUtils.isEmpty(ppSchedule.getText().toString()))||ppSchedule.getText().toString().equals("请选择")) {
			Toast.makeText(this, "请选择拼拍日期", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(ppPrice.getText().toString())) {
			Toast.makeText(this, "请输入拼拍价格", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(ppStart.getText().toString())) {
			Toast.makeText(this, "请输入起拍数", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(ppMax.getText().toString())) {
			Toast.makeText(this, "请输入总件数", Toast.LENGTH_SHORT).show();

		} else if (Integer.valueOf(ppStart.getText().toString()) >=Integer.valueOf(ppMax.getText().toString())){
			Toast.makeText(this, "起拍数不能大于或等于总件数", Toast.LENGTH_SHORT).show();

		}else if (DateUtil.compareDates(	ppSchedule.getText().toString(), "yyyy-MM-dd", DateUtil.dateFormat(System.currentTimeMillis(),"yyyy-MM-dd"),"yyyy-MM-dd")==-1){
			Toast.makeText(this,	"拼拍日期小于当前日期", Toast.LENGTH_SHORT).show();
		}else {
				// The TypeToken tells BaseAsyncTask to parse the reply as a BaseModel wrapping a
				// PinpaiVo. The result comes back to onSuccess under code 70.
				Type t = new TypeToken<BaseModel<PinpaiVo>>() {}.getType();
				BaseAsyncTask<PinpaiVo> task = new BaseAsyncTask(this, t, 70, true);
				HashMap<String, String> params = new HashMap<String, String>();
				// goodsModelVo is assigned only in onActivityResult. That is the same step that
				// fills tv_gmName, which the first check requires to hold a name.
				params.put("gmId", goodsModelVo.getGmId());
				// Concatenation turns the Editable into a String.
				params.put("ppStart", ""+ppStart.getText());
				params.put("ppSchedule",ppSchedule.getText().toString());
				params.put("ppMax",""+ppMax.getText().toString());
				params.put("ppPrice",""+ ppPrice.getText().toString());
				// The organ id comes from getUserData().
				params.put("organId", getUserData().getOrganVo().getOrganId());
				task.execute(params);

		}
	}
}
