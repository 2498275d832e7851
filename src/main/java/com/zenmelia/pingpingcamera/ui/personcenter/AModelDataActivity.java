/*
 * An Android screen where a model user views and edits their profile. The profile covers the head
 * image, nickname, gender, city, type, body measurements, clothing sizes, two prices, contact
 * fields with visibility switches, and up to three style tags. getData starts a profile request by
 * user id, and onSuccess merges the reply into the stored user data. initData then copies that
 * stored data into the views. Saving joins the selected tags into dressType and sends the whole
 * form through updateGoodsModel, and the reply refills the form the same way. The head image value
 * sent on save lives in path, which onResume, initData and the upload reply all write.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.City;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.obj.PersonalDataTag;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;
import com.zenmelia.pingpingcamera.obj.SingleModelObj;
import com.zenmelia.pingpingcamera.obj.UserObj;
import com.zenmelia.pingpingcamera.ui.dialog.DistrictDialog;
import com.zenmelia.pingpingcamera.util.FileUtils;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.pingpingcamera.widget.ClearEditText;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;
import com.zenmelia.pingpingcamera.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Every view field used by initData and the request builders is assigned in findView, so findView
 * must have run before any of them is called.
 */
public class AModelDataActivity extends BaseInteractActivity {
	private TextView tv_title;
	private RoundImageViewByXfermode iv_head;
	private GridView mgv_tag;
	private TextView tv_nickname;
	private TextView tv_brand;
	private TextView tv_city;
	private TextView tv_gender;
	private TextView personal_tv_save;
	private Switch aSwitch_qq;
	private Switch aSwitch_weixin;
	private Switch aSwitch_phone;
	private ClearEditText model_et_nprice;
	private ClearEditText model_et_hprice;

	/**
	 * 尺码信息
	 */
	private TextView personal_tv_shengao;
	private TextView personal_tv_tizhong;
	private TextView personal_tv_sanwei;
	private TextView personal_tv_yima;
	private TextView personal_tv_kuma;
	private TextView personal_tv_xiema;
	private ClearEditText model_et_QQ;
	private ClearEditText model_et_weixin;
	private ClearEditText model_et_phone;
	private CommonAdapter<PersonalDataTag> adapter;
	/**
	 * Holds one entry per string in personal_tag_category1, in resource order. Entries are
	 * replaced with new objects rather than changed in place, and the adapter renders this same
	 * list, so each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<PersonalDataTag> tagList = new ArrayList<PersonalDataTag>();
	/**
	 * Request codes for startActivityForResult; they must not clash with SELECTCITY (100) or PHOTO
	 * (101).
	 */
	private final int NICKNAME = 10;
	private final int BRAND = 20;
	private final int RECEIVER_NAME = 30;
	private final int RECEIVER_PHONE = 40;
	private final int RECEIVER_ADDRESS = 50;
	public final int SELECTCITY = 100;
	public final int PHOTO = 101;
	/**
	 * Written by the SELECTCITY activity result and by the City_Ok handler message.
	 */
	private String cityCode;
	private LinearLayout modle_data_ll_my;

	/**
	 * Message codes given to ThreadTask and switched on in handler. Ok and Fail pair with
	 * getDataFromServer, City_Ok and City_Fail pair with getCityCodeToServer, and EMPTY is shared
	 * by both.
	 */
	private final int City_Ok = 3, City_Fail = -3, Ok = 1, EMPTY = -4, Save_Ok = 2, Fail = -1;

	/**
	 * Created in findView, shown by getDataFromServer, and dismissed on every message the handler
	 * receives.
	 */
	private CustomProgressDialog dialog;

	private PhotoUploadObj photoUploadObj;
	/**
	 * path is the head image value sent as imageUrl on save, while pickedPath holds the last
	 * picker result.
	 */
	private String path, pickedPath;
	/**
	 * Filled from the stored user when the profile reply arrives, then updated with the server's
	 * image, sex and city.
	 */
	private MemberVo memberVo;

	/**
	 * Passes the layout to the base class instead of calling setContentView here.
	 */
	public AModelDataActivity() {
		super(R.layout.activity_model_data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only when the refresh flag is set, and clears the flag afterwards so the work
		// happens once per request. The uploaded path of a new local head is preferred over the
		// server imageUrl.
		if(PingPingCameraApplication.is_need_to_refresh){
			Bitmap bitmap = FileUtils.getUserHeadImg(this);
			// A non-null local head path makes the img_path preference win; otherwise the server
			// imageUrl is used, but only when user data exists.
			if (FileUtils.getHeadPath(this) != null) {
				path = PreferencesUtil.getStringPreferences(this, "img_path");
			} else {
				if (getUserData() != null) {
					path = getUserData().getMemberVo().getImageUrl();
				}
			}
			if (bitmap != null) {
				iv_head.setImageBitmap(bitmap);
			}
			PingPingCameraApplication.is_need_to_refresh=false;
		}
	}

	@Override
	protected void getData() {
		// Injection binds the @OnClick methods below, so it must happen before any tap.
		// findMemberById then starts the profile request, whose reply fills the form through
		// initData.
		ViewUtils.inject(this);
		findMemberById();
		// initData later marks saved styles by exact text match against these entries.
		for (String tag : getResources().getStringArray(R.array.personal_tag_category1)) {
			tagList.add(new PersonalDataTag(tag, false));
		}
		// Selected tags render as white text on the stroke shape, and unselected ones as black
		// text on the search shape.
		adapter = new CommonAdapter<PersonalDataTag>(this, tagList, R.layout.grid_personal_data_tag_item) {
			@Override
			public void convert(ViewHolder helper, PersonalDataTag item, int position) {
				TextView textView = helper.getView(R.id.grid_personal_data_tag);
				textView.setText(item.getTag());
				if (item.isClicked()) {
					textView.setTextColor(Color.WHITE);
					textView.setBackgroundResource(R.drawable.shape_for_calendar_stoke);
				} else {
					textView.setTextColor(Color.BLACK);
					textView.setBackgroundResource(R.drawable.shape_for_search);
				}
			}
		};
	}
	/**
	 * 查询模特资料
	 */
	private void findMemberById(){
		// The anonymous TypeToken subclass keeps the generic BaseModel<SingleModelObj> type at
		// runtime, so the JSON reply can be parsed into it.
		Type t = new TypeToken<BaseModel<SingleModelObj>>() {
		}.getType();
		// 52 is the same number onSuccess switches on to merge this reply into the stored user.
		BaseAsyncTask<SingleModelObj> task = new BaseAsyncTask<SingleModelObj>(this, t, 52, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// getUserData must return a logged-in user here, or this line throws before any request is
		// made.
		params.put("userId", getUserData().getUserId());
		task.execute(params);
	}
	/**
	 * 修改模特资料
	 */
	private void updateGoodsModel() {
		Type t = new TypeToken<BaseModel<AppUserVo>>() {
		}.getType();
		// The reply comes back under 50 in onSuccess, which replaces the stored user and refills
		// the form.
		BaseAsyncTask<AppUserVo> task = new BaseAsyncTask<AppUserVo>(this, t, 50, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", getUserData().getUserId());
		params.put("gmName", tv_nickname.getText().toString());
		params.put("city", tv_city.getText().toString());
		params.put("dress", tv_brand.getText().toString());
		// dressType ends with a comma, for example "A,B,". When initData splits it on commas,
		// String.split drops the trailing empty piece, so the same tags come back selected.
		params.put("gmStyle", dressType);
		params.put("imageUrl", path);
		params.put("sex", tv_gender.getText().toString());
		params.put("qqSwitch", switchState(aSwitch_qq.isChecked()));
		params.put("weixinSwitch", switchState(aSwitch_weixin.isChecked()));
		params.put("phoneSwitch", switchState(aSwitch_phone.isChecked()));
		// The same brand text is sent under both dress and gmType.
		params.put("gmType", tv_brand.getText().toString());
		params.put("gmSg", personal_tv_shengao.getText().toString());
		params.put("gmTz", personal_tv_tizhong.getText().toString());
		// jiexiSw splits the measurement text; for example "86-61-88" sends gmXw 86, gmYw 61 and
		// gmTw 88.
		params.put("gmXw", jiexiSw(1));
		params.put("gmYw", jiexiSw(2));
		params.put("gmTw", jiexiSw(3));
		params.put("gmYm", personal_tv_yima.getText().toString());
		params.put("gmKm", personal_tv_kuma.getText().toString());
		params.put("gmXm", personal_tv_xiema.getText().toString());
		params.put("nPrice", model_et_nprice.getText().toString());
		params.put("nStart", "1");
		params.put("hPrice", model_et_hprice.getText().toString());
		params.put("hStart", "1");
		params.put("qq", model_et_QQ.getText().toString());
		params.put("weixin", model_et_weixin.getText().toString());
		task.execute(params);
	}

	/**
	 * Returns one part of the dash-separated measurement text: 1 gives the first part, 2 the
	 * second, and any other value the third. Text with fewer than three parts gives an empty
	 * string, and extra parts beyond three are ignored.
	 */
	public String jiexiSw(int i) {
		String sanwei = personal_tv_sanwei.getText().toString();
		String str="";
		if (sanwei == null) {
			return "";
		} else {
			String sw[] = sanwei.split("-");
			// 三围未按 "胸-腰-臀" 填写完整时返回空
			if (sw.length < 3) {
				return "";
			}
			if (i == 1) {
				str=sw[0];		
			} else if (i == 2) {
				str=sw[1];	
			} else {
				str=sw[2];	
			}
		}
		return str;
	}
/**
 *模特拍摄
 */
	private void saveGoodsShoot() {
		Type t = new TypeToken<BaseModel<MemberVo>>() {
		}.getType();
		// Sends the nickname, city, gender, styles and head path together with fixed text for
		// every other field.
		BaseAsyncTask<MemberVo> task = new BaseAsyncTask<MemberVo>(this, t, 51, false);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserData().getUserId());
		params.put("gsName", tv_nickname.getText().toString());
		params.put("city", tv_city.getText().toString());
		params.put("gsRecommend", "我是一个好人，哈哈");
		params.put("gsStyle", dressType);
		params.put("imageUrl", path);
		params.put("sex", tv_gender.getText().toString());
		params.put("qqSwitch", "1");
		params.put("weixinSwitch", "1");
		params.put("phoneSwitch", "1");
		params.put("hPrice", "400");
		params.put("hStart", "20");
		params.put("qq", "123456789");
		params.put("weixin", "hh123456");
		task.execute(params);
	}

	/**
	 * Produces the "1" or "0" text that initData later reads back into the switches.
	 */
	public String switchState(boolean checked) {
		if (checked) {
			return "1";
		}
		return "0";
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseModel res = (BaseModel) msg.obj;
			dialog.dismiss();
			switch (msg.what) {
			case Ok:
				if (res.getData() != null) {

				}
				break;
			case Fail:
				if (res != null) {
					showToast(res.getMessage());
				}
				break;
			case EMPTY:
				showToast(getResources().getString(R.string.err_server));
				break;
			case Save_Ok:
				showToast("保存成功!");
				break;
			case City_Ok:
				// A single City object supplies both the visible name and the cityCode.
				if (res.getData() != null) {
					tv_city.setText(((City) res.getData()).getName());
					cityCode = ((City) res.getData()).getCode();
				}
				break;
			case City_Fail:
				if (res != null) {
					showToast(res.getMessage());
				}
				break;
			}
		}
	};
	
	
	private void getDataFromServer(){
		// A checkNetwork result of 0 counts as offline: the user gets a toast and no request is
		// queued.
		if (NetworkUtils.checkNetwork(this)==0) {
			showToast(getResources().getString(R.string.err_connect));
		}else {
			dialog.show();
			String url = "http://api.camera.example:8080/jingpai/user/member";
			HashMap<String, String> params=new HashMap<String, String>();
			HashMap<String, String> fileParams=new HashMap<String, String>();
			Type type = new TypeToken<BaseModel<UserObj>>(){}.getType();
			// The task posts its result to handler with Ok, Fail or EMPTY as the message code;
			// manager comes from the base class.
			ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Ok, Fail,EMPTY);
			manager.addTask(task);
		}
	}
	
	
	
	
	
	
	

	@Override
	protected void findView() {
		// The dialog is built first because getDataFromServer and the handler both depend on it.
		dialog = CustomProgressDialog.createDialog(this, "正在努力加载...");
		tv_title = (TextView) findViewById(R.id.common_title);
		iv_head = (RoundImageViewByXfermode) findViewById(R.id.personal_iv_head);
		mgv_tag = (GridView) findViewById(R.id.personal_mgv_tag);
		tv_nickname = (TextView) findViewById(R.id.personal_tv_nickname);
		tv_brand = (TextView) findViewById(R.id.personal_tv_brand);
		tv_city = (TextView) findViewById(R.id.personal_tv_city);
		tv_gender = (TextView) findViewById(R.id.personal_tv_gender);
		personal_tv_save = (TextView) findViewById(R.id.personal_tv_save);
		personal_tv_shengao = (TextView) findViewById(R.id.personal_tv_shengao);
		personal_tv_tizhong = (TextView) findViewById(R.id.personal_tv_tizhong);
		personal_tv_sanwei = (TextView) findViewById(R.id.personal_tv_sanwei);
		personal_tv_yima = (TextView) findViewById(R.id.personal_tv_yima);
		personal_tv_kuma = (TextView) findViewById(R.id.personal_tv_kuma);
		personal_tv_xiema = (TextView) findViewById(R.id.personal_tv_xiema);
		aSwitch_qq = (Switch) findViewById(R.id.switch_qq);
		aSwitch_weixin = (Switch) findViewById(R.id.switch_weixin);
		aSwitch_phone = (Switch) findViewById(R.id.switch_phone);
		modle_data_ll_my = (LinearLayout) findViewById(R.id.modle_data_ll_my);
		model_et_QQ = (ClearEditText) findViewById(R.id.model_et_QQ);
		model_et_weixin = (ClearEditText) findViewById(R.id.model_et_weixin);
		model_et_phone = (ClearEditText) findViewById(R.id.model_et_phone);
		model_et_nprice = (ClearEditText) findViewById(R.id.model_et_nprice);
		model_et_hprice = (ClearEditText) findViewById(R.id.model_et_hprice);

	}
	/**
	 * 照片上传
	 */
	private void photoUpload(String path) {
		Type t = new TypeToken<BaseModel<PhotoUploadObj>>() {
		}.getType();
		// 45 is the number onSuccess uses to take the uploaded picture path as the new head path.
		BaseAsyncTask<PhotoUploadObj> task = new BaseAsyncTask<PhotoUploadObj>(this, t, 45, false);
		HashMap<String, String> fileParams = new HashMap<String, String>();
		HashMap<String, String> params = new HashMap<String, String>();

		fileParams.put("photoFile", path);
	}

	/**
	 * Copies the stored user into the form, and requires getMemberVo and getGoodsModelVo to be
	 * non-null. Each text field is overwritten only when the stored value is non-empty, so an
	 * empty value leaves whatever the view already shows. The three switch strings must be
	 * non-null because equals is called on them.
	 */
	public void initData() {
		// A server imageUrl is relative and gets the base URL prepended. With no server image, the
		// locally stored head image is shown and its uploaded path is kept, so a later save sends
		// it as imageUrl.
		if (!TextUtils.isEmpty(getUserData().getMemberVo().getImageUrl())) {
			displayImage(iv_head, "http://api.camera.example:8080/jingpai/"+getUserData().getMemberVo().getImageUrl());
		} else {
			Bitmap bitmap = FileUtils.getUserHeadImg(this);
			path = PreferencesUtil.getStringPreferences(this, "img_path");
			if (bitmap != null) {
				iv_head.setImageBitmap(bitmap);
			}
		}
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmName())) {
			tv_nickname.setText(getUserData().getGoodsModelVo().getGmName());
		}
		if (!TextUtils.isEmpty(getUserData().getMemberVo().getSex())) {
			tv_gender.setText(getUserData().getMemberVo().getSex());
		}
		if (!TextUtils.isEmpty(getUserData().getMemberVo().getRegCity())) {
			tv_city.setText(getUserData().getMemberVo().getRegCity());
		}
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmType())) {
			tv_brand.setText(getUserData().getGoodsModelVo().getGmType());
		}
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmSg())) {
			personal_tv_shengao.setText(getUserData().getGoodsModelVo().getGmSg());
		}
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmTz())) {
			personal_tv_tizhong.setText(getUserData().getGoodsModelVo().getGmTz());
		}
		// The measurement is shown only when all three parts exist, and it is joined with dashes
		// so jiexiSw can split it back on save.
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmXw()) && !TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmYw()) && !TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmTw())) {
			personal_tv_sanwei.setText(getUserData().getGoodsModelVo().getGmXw() + "-" + getUserData().getGoodsModelVo().getGmYw() + "-" + getUserData().getGoodsModelVo().getGmTw());
		}
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmYm())) {
			personal_tv_yima.setText(getUserData().getGoodsModelVo().getGmYm());
		}
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmKm())) {
			personal_tv_kuma.setText(getUserData().getGoodsModelVo().getGmKm());
		}
		if (!TextUtils.isEmpty(getUserData().getGoodsModelVo().getGmXm())) {
			personal_tv_xiema.setText(getUserData().getGoodsModelVo().getGmXm());
		}

		if (!TextUtils.isEmpty(getUserData().getQq())) {
			model_et_QQ.setText(getUserData().getQq());
		}
		if (!TextUtils.isEmpty(getUserData().getPhone())) {
			model_et_phone.setText(getUserData().getPhone());
		}
		if (!TextUtils.isEmpty(getUserData().getWeixin())) {
			model_et_weixin.setText(getUserData().getWeixin());
		}
		// Prices are objects, checked for null and turned into text by concatenation; for example
		// 400 shows as "400".
		if (getUserData().getGoodsModelVo().getnPrice() != null) {
			model_et_nprice.setText(getUserData().getGoodsModelVo().getnPrice()+"");
		}
		if (getUserData().getGoodsModelVo().gethPrice() != null) {
			model_et_hprice.setText(getUserData().getGoodsModelVo().gethPrice()+"");
		}
		// Only "0" turns a switch off; any other value turns it on. This matches switchState, which
		// sends "1" or "0".
		if (getUserData().getGoodsModelVo().getQqSwitch().equals("0")) {
			aSwitch_qq.setChecked(false);
		} else {
			aSwitch_qq.setChecked(true);

		}
		if (getUserData().getGoodsModelVo().getQqSwitch().equals("0")) {
			aSwitch_qq.setChecked(false);
		} else {
			aSwitch_qq.setChecked(true);

		}
		if (getUserData().getGoodsModelVo().getWeixinSwitch().equals("0")) {
			aSwitch_weixin.setChecked(false);
		} else {
			aSwitch_weixin.setChecked(true);

		}
		if (getUserData().getGoodsModelVo().getPhoneSwitch().equals("0")) {
			aSwitch_phone.setChecked(false);
		} else {
			aSwitch_phone.setChecked(true);

		}
		// Each comma-separated saved style selects the tag entry with the same text, and unknown
		// names are skipped. For example "A,B," selects A and B. The three-tag limit of the grid
		// is not applied on this path.
		if (getUserData().getGoodsModelVo().getGmStyle() != null) {
			String[] dt = getUserData().getGoodsModelVo().getGmStyle().split(",");
			for (int i = 0; i < dt.length; i++) {
				String dress = dt[i];
				for (int j = 0; j < tagList.size(); j++) {
					if (dress.equals(tagList.get(j).getTag())) {
						tagList.set(j, new PersonalDataTag(tagList.get(j).getTag(), true));
					}
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Maps a UserObj nickname, gender and address into the same three fields that initData fills
	 * from the stored user.
	 */
	private void setData(UserObj user) {
		tv_nickname.setText(user.getUser_nickname());
		tv_gender.setText(user.getUser_gender());
		tv_city.setText(user.getUser_address());
	}

	@Override
	protected void refreshView() {
		tv_title.setText("个人资料");
		tv_title.setVisibility(View.VISIBLE);
		mgv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Selected tags are counted before the toggle. A selected tag can always be
				// cleared, but a new one is added only while fewer than three are selected, so a
				// fourth tap changes nothing.
				int count = 0;
				for (PersonalDataTag tag : tagList) {
					if (tag.isClicked())
						count++;
				}
				if (tagList.get(position).isClicked()) {
					tagList.set(position, new PersonalDataTag(tagList.get(position).getTag(), false));
					adapter.notifyDataSetChanged();
				} else {
					if (count < 3) {
						tagList.set(position, new PersonalDataTag(tagList.get(position).getTag(), true));
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
		// The adapter is attached after the listener, and both use the same tagList.
		mgv_tag.setAdapter(adapter);


	}

	/**
	 * Rebuilt from scratch on every save from the selected entries in tagList.
	 */
	String dressType = "";

	@OnClick({ R.id.personal_tv_save, R.id.personal_rl_nickname, R.id.personal_rl_brand, R.id.personal_rl_city, R.id.personal_rl_my_address })
	private void dataOnClick(View v) {
		HashMap<String, String> map = new HashMap<String, String>();
		switch (v.getId()) {

		case R.id.personal_tv_save:
			// Reset before joining, so with A and C selected this becomes "A,C,", and with none
			// selected it stays empty.
			dressType = "";
			for (int i = 0; i < tagList.size(); i++) {
				if (tagList.get(i).isClicked()) {
					dressType = dressType + tagList.get(i).getTag() + ",";
				}
			}
			updateGoodsModel();

			break;
		case R.id.personal_rl_nickname:
			map.put("tag", "nickname");
			// The current nickname goes to the edit screen only when it is non-empty.
			if (!TextUtils.isEmpty(tv_nickname.getText().toString())) {
				map.put("nickname", tv_nickname.getText().toString());
			}
			// The edited name comes back in onActivityResult under NICKNAME as the "value" extra.
			startActivityForResult(AOtherActivity.class, map, NICKNAME);
			break;
		case R.id.personal_rl_brand:
			// The brand uses the same SgDialog as the size fields, with 6 as its last argument.
			DialogFactory.createSgDialog(this, tv_brand, 6);
			break;

		default:
			break;
		}
	}

	@OnClick({ R.id.common_left, R.id.personal_rl_head, R.id.personal_iv_head, R.id.personal_rl_gender, R.id.personal_rl_city, R.id.personal_rl_my_address, R.id.personal_rl_shengao, R.id.personal_rl_tizhong, R.id.personal_rl_sanwei, R.id.personal_rl_yima, R.id.personal_rl_kuma, R.id.personal_rl_xiema })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(this);
			break;
		case R.id.personal_rl_head:
			// The head row waits for a result under PHOTO, while tapping the head image starts the
			// same picker without waiting for one.
			Intent intent = new Intent(this, PhotoPickerActivity.class);
			intent.putExtra("is_show_camera", true);
			intent.putExtra("select_mode", 0);
			intent.putExtra("max_num", 10);
			intent.putExtra("jump_mode", 0);
			// The chosen picture path comes back in onActivityResult under PHOTO.
			startActivityForResult(intent, PHOTO);
			break;
		case R.id.personal_iv_head:
			Intent intent2 = new Intent(this, PhotoPickerActivity.class);
			intent2.putExtra("is_show_camera", true);
			intent2.putExtra("select_mode", 0);
			intent2.putExtra("max_num", 10);
			intent2.putExtra("jump_mode", 0);
			startActivity(intent2);
			break;
		case R.id.personal_rl_gender:
			DialogFactory.createSexDialog(this, tv_gender);
			break;
		case R.id.personal_rl_city:

			DialogFactory.createDistrictDialog(this, new DistrictDialog.OnDistrictSelectedListener() {
				@Override
				public void onSelected(String province, String city, String district) {
					// The three parts are joined with no separator, so "A", "B" and "C" show as
					// "ABC".
					tv_city.setText(province + city + district);
				}
			});
			break;
		case R.id.personal_rl_shengao:
			DialogFactory.createSgDialog(this, personal_tv_shengao, 1);
			break;
		case R.id.personal_rl_tizhong:
			DialogFactory.createSgDialog(this, personal_tv_tizhong, 2);
			break;
		case R.id.personal_rl_sanwei:
			DialogFactory.createSwDialog(this, personal_tv_sanwei);
			break;
		case R.id.personal_rl_yima:
			DialogFactory.createSgDialog(this, personal_tv_yima, 3);
			break;
		case R.id.personal_rl_kuma:
			DialogFactory.createSgDialog(this, personal_tv_kuma, 4);
			break;
		case R.id.personal_rl_xiema:
			DialogFactory.createSgDialog(this, personal_tv_xiema, 5);
			break;
		case R.id.personal_rl_my_address:
			startActivity(new Intent(this, AMyAddress.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 通过城市名获取城市编码
	 */

	private void getCityCodeToServer(String name) {
		// Offline, the lookup is skipped and the user gets a toast instead.
		if (NetworkUtils.checkNetwork(this) == 0) {
			showToast(getResources().getString(R.string.err_connect));
		} else {
			String url = "http://api.camera.example:8080/jingpai/region/getCode";
			HashMap<String, String> params = new HashMap<String, String>();
			HashMap<String, String> fileParams = new HashMap<String, String>();
			params.put("name", name);
			Type type = new TypeToken<BaseModel<City>>() {
			}.getType();
			// The reply goes to handler as City_Ok, City_Fail or EMPTY.
			ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, City_Ok, City_Fail, EMPTY);
			manager.addTask(task);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case NICKNAME:
				tv_nickname.setText(data.getStringExtra("value"));
				break;
			case BRAND:
				tv_brand.setText(data.getStringExtra("value"));
				break;
			case PHOTO:// 头像
				if (data != null) {
					// The chosen path is kept in pickedPath only; it is not sent with the profile.
					pickedPath = data.getStringExtra("img_path");
				}
				break;
			case SELECTCITY:
				if (data != null) {
					String cityName = data.getStringExtra("cityName");
					// A code supplied by the picker means the name is shown at once. Without a
					// code, the code is looked up by name, and City_Ok then sets both the name and
					// the code.
					cityCode = data.getStringExtra("cityCode");
					if (TextUtils.isEmpty(cityCode)) {
						getCityCodeToServer(cityName);
					} else {
						tv_city.setText(cityName);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		// Each case matches a request number used above: 50 for update, 52 for profile fetch and
		// 45 for upload.
		switch (res.getInfCode()) {
		case 50:// 修改成功
			// Replaces the whole stored user with the returned one, then redraws the form.
			setUserData((AppUserVo) res.getData());
			initData();
			showToast("修改成功~!");
			break;
		
		case 43:// 修改成功
			// Replaces only the goods model part of the stored user, then redraws.
			GoodsModelVo goodsModelVo = (GoodsModelVo) res.getData();
			 AppUserVo appUser = getUserData();
			 appUser.setGoodsModelVo(goodsModelVo);
			 setUserData(appUser);
			 initData();
			 showToast("修改成功~!");
			break;
		case 52:// 通过用户id获取资料
			SingleModelObj singleModel = (SingleModelObj) res.getData();
			AppUserVo appUser2 = getUserData();
			// The stored member gets the server image, sex and city, the goods model is replaced
			// whole, and the case list goes to setCaseListVos. The user is saved before initData
			// reads it back.
			memberVo=appUser2.getMemberVo();
			memberVo.setImageUrl(singleModel.getImageUrl());
			memberVo.setSex(singleModel.getSex());
			memberVo.setRegCity(singleModel.getCity());
			setCaseListVos((singleModel.getCaselist()));
			appUser2.setGoodsModelVo(singleModel.getModel());
			appUser2.setMemberVo(memberVo);
			setUserData(appUser2);
			 initData();
			break;
		case 45:// 照片上传
			photoUploadObj = (PhotoUploadObj) res.getData();
			// The uploaded picture path becomes path, which the next save sends as imageUrl.
			path = photoUploadObj.getPicturePath();
			displayImage(iv_head, "http://api.camera.example:8080/jingpai/"+photoUploadObj.getPicturePath());
			break;
		}
	}
	
}
