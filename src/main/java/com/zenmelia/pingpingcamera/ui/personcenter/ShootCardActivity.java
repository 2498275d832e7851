/*
 * Handles a photographer's identity verification. On open, findView fills the status, ID number
 * and verification image from the GoodsShootVo cached in user data. Tapping the image opens a
 * photo picker, and the first picked file is uploaded under code 59; the returned server path is
 * kept in path and displayed. Tapping model_upload validates the input and submits path, the ID
 * number and gsId under code 58. On success the returned GoodsShootVo replaces the cached one and
 * initdata redraws the screen.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.content.Intent;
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
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

// 摄影师实名认证
public class ShootCardActivity extends BaseInteractActivity {

	// 标题
	private TextView tv_title;

	private EditText et_model_identity;
	private TextView model_upload;// 上传
	/**
	 * Server-side picture path of the verification image, filled either from the cache or from an
	 * upload; while it is null, submitting is refused.
	 */
	private String path;
	private ImageView iv_model_upload;
	private TextView tv_model_isrenzheng;// 是否认证
	private TextView personal_tv_save;// 保存

	// 选择图片的请求码
	public final int PHOTO = 101;

	public ShootCardActivity() {
		super(R.layout.activity_authentication_model);
	}

	/**
	 * Code 59 answers photoUpload and code 58 answers submitModelToVerify; other codes are
	 * ignored.
	 */
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 59:
			PhotoUploadObj photoUploadObj = (PhotoUploadObj) res.getData();
			path = photoUploadObj.getPicturePath();
			// 开始显示
			displayImage(iv_model_upload, "http://www.photo-app.example:8080/jingpai/" + path);
			break;

		case 58:
			GoodsShootVo goodsShootVo = (GoodsShootVo) res.getData();
			// 缓存
			AppUserVo appUserVo = getUserData();
			appUserVo.setGoodsShootVo(goodsShootVo);
			setUserData(appUserVo);
			showToast("上传成功!");
			initdata();
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		ViewUtils.inject(this);
	}

	// 提交模特验证
	private void submitModelToVerify() {
		// 模特认证
		if (path == null) {
			showToast("请上传身份图片~!");
		} else if (et_model_identity.getText().toString().trim().isEmpty()) {
			showToast("请输入您的身份号码~!");
		} else if (et_model_identity.getText().toString().trim().length() != 18) {
			showToast("请输入正确的身份号码~!");
		} else {
			Type type = new TypeToken<BaseModel<GoodsShootVo>>() {
			}.getType();
			BaseAsyncTask<GoodsShootVo> task = new BaseAsyncTask<GoodsShootVo>(ShootCardActivity.this, type, 58, false);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("virityImageUrl", path);
			params.put("identity", et_model_identity.getText().toString());
			params.put("gsId", getUserData().getGoodsShootVo().getGsId());
			task.execute(params);
		}

	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("实名认证");
		et_model_identity = (EditText) findViewById(R.id.et_model_identity);
		model_upload = (TextView) findViewById(R.id.model_upload);
		iv_model_upload = (ImageView) findViewById(R.id.iv_model_upload);
		tv_model_isrenzheng = (TextView) findViewById(R.id.tv_model_isrenzheng);
		initdata();

	}

	/**
	 * Every value is read from the cached GoodsShootVo. Nothing is changed when that object is
	 * null, and a null field leaves its view as it was.
	 */
	public void initdata() {
		// 判断是否有身份信息
		if (getUserData().getGoodsShootVo() != null) {
			// 开始显示各种信息
			if (getUserData().getGoodsShootVo().getVirityStatus() != null) {
				// Status 0 shows 未认证 and 1 shows 已认证; any other value, such as 2, shows 待认证.
				if (getUserData().getGoodsShootVo().getVirityStatus().intValue() == 0) {
					tv_model_isrenzheng.setText("未认证");
				} else if (getUserData().getGoodsShootVo().getVirityStatus().intValue() == 1) {
					tv_model_isrenzheng.setText("已认证");
				} else {
					tv_model_isrenzheng.setText("待认证");
				}
			}

			// 身份号码
			if (getUserData().getGoodsShootVo().getIdentity() != null) {
				et_model_identity.setText(getUserData().getGoodsShootVo()
						.getIdentity());
			}
			// 认证图
			if (getUserData().getGoodsShootVo().getVirityImageUrl() != null) {
				// Reusing the cached image path lets the user resubmit without uploading again.
				path = getUserData().getGoodsShootVo().getVirityImageUrl();
				displayImage(
						iv_model_upload,
						"http://www.photo-app.example:8080/jingpai/"
								+ getUserData().getGoodsShootVo()
										.getVirityImageUrl());
			}

		}
	}

	@OnClick({ R.id.common_left, R.id.iv_model_upload, R.id.model_upload })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(this);
			break;
		// Despite its id, model_upload is the submit button, while tapping the image view starts
		// the picker.
		case R.id.model_upload:// 认证
			submitModelToVerify();
			break;

		case R.id.iv_model_upload:// 上传
			Intent intent = new Intent(ShootCardActivity.this,
					PhotoPickerActivity.class);
			intent.putExtra("is_show_camera", true);
			intent.putExtra("select_mode", 0);
			intent.putExtra("max_num", 10);
			intent.putExtra("jump_mode", 1);
			startActivityForResult(intent, PHOTO);

			break;

		default:
			break;
		}
	}

	private ArrayList<String> mSelectList = new ArrayList<String>();// 选择结果，返回为一个ArrayList<String>对象。

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Only results with RESULT_OK and request code PHOTO are handled. If the picker
			// returns several paths, only the first is uploaded.
			case PHOTO:
				if (data != null) {
					mSelectList = data
							.getStringArrayListExtra("picker_result");
					if (mSelectList.size() > 0) {
						// 如果返回的数大于0就代表已经选中了图片
						// 上传图片
						photoUpload(mSelectList.get(0));
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// 上传照片
	private void photoUpload(String filePath) {
		Type type = new TypeToken<BaseModel<PhotoUploadObj>>() {
		}.getType();
		BaseAsyncTask<PhotoUploadObj> task = new BaseAsyncTask<PhotoUploadObj>(this, type, 59, false);
		HashMap<String, String> params = new HashMap<String, String>();
		// The file goes in a second map keyed "photoFile", apart from the empty form parameters.
		HashMap<String, String> files = new HashMap<String, String>();
		files.put("photoFile", filePath);
		task.execute(params, files);
	}

	@Override
	protected void refreshView() {
	}
}
