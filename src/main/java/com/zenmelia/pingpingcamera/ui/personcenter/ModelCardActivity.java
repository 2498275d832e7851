/*
 * Lets a model submit identity verification made of an ID photo and an ID number. findView binds
 * the views and calls initdata, which fills the status label, the number and the photo from the
 * stored user's GoodsModelVo. Tapping the image opens PhotoPickerActivity; the first picked file
 * is uploaded with code 57, and its returned server path is kept in path and previewed. Tapping
 * the submit view checks path and the number, then sends both with code 56. That response is saved
 * into the user data, and initdata runs again to show the new status.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.app.Activity;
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
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ModelCardActivity extends BaseInteractActivity {


    private TextView tv_title;
    private EditText et_model_identity;
    private TextView model_upload;
    private ImageView iv_model_upload;
    /**
     * Replaced by the picker's result list in onActivityResult; only its first entry is used.
     */
    private ArrayList<String> mSelectList = new ArrayList<String>();
    /**
     * Request code that ties the picker result back to onActivityResult.
     */
    public final int PHOTO = 101;
    /**
     * Server path of the ID photo. It stays null until an upload succeeds or initdata finds a
     * stored image, and submitModelToVerify refuses to send while it is null.
     */
    private String path;
    private TextView tv_model_isrenzheng;
    private TextView personal_tv_save;

    public ModelCardActivity() {
        super(R.layout.activity_authentication_model);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 56:
                // The verification response replaces the GoodsModelVo in the stored user, so
                // initdata then reads the new status from it.
                GoodsModelVo goodsModelVo = (GoodsModelVo) res.getData();
                AppUserVo appUserVo = getUserData();
                appUserVo.setGoodsModelVo(goodsModelVo);
                setUserData(appUserVo);
                showToast("上传成功");
                initdata();
                break;
            case 57:
                showToast("上传成功!");
                PhotoUploadObj photoUploadObj = (PhotoUploadObj) res.getData();
                // Keeping the path here is what lets submitModelToVerify pass its first check.
                path = photoUploadObj.getPicturePath();
                displayImage(iv_model_upload, "http://www.camera-host.example:8080/jingpai/" + path);
                break;
        }
    }


    @Override
    protected void getData() {
        ViewUtils.inject(this);
    }

    private void submitModelToVerify() {
        if (path == null) {
            showToast("请上传身份图片~!");
        } else if (et_model_identity.getText().toString() == null) {
            showToast("请输入您的身份号码~!");
        }else if(et_model_identity.getText().toString().trim().length()!=18){
            showToast("请输入正确的身份号码~!");
        }else {
            Type t = new TypeToken<BaseModel<GoodsModelVo>>() {
            }.getType();
            BaseAsyncTask<GoodsModelVo> task = new BaseAsyncTask<GoodsModelVo>(this, t, 56, false);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("virityImageUrl", path);
            params.put("identity", et_model_identity.getText().toString());
            // Reads gmId from the stored GoodsModelVo, so submitting needs that object to be
            // present in the user data.
            params.put("gmId", getUserData().getGoodsModelVo().getGmId());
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

    public void initdata() {
        // Nothing is filled when the user has no GoodsModelVo, so path stays null.
        if (getUserData().getGoodsModelVo() != null) {
            if (getUserData().getGoodsModelVo().getVirityStatus() != null) {
                // Status 0 means not verified and keeps the image tappable for a new photo. Status
                // 1 means verified, and any other value means pending; both lock the image.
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
                et_model_identity.setText(getUserData().getGoodsModelVo().getIdentity());
            }
            if (getUserData().getGoodsModelVo().getVirityImageUrl() != null) {
                path = getUserData().getGoodsModelVo().getVirityImageUrl();
                displayImage(iv_model_upload, "http://www.camera-host.example:8080/jingpai/" + getUserData().getGoodsModelVo().getVirityImageUrl());
            }
        }
    }

    @Override
    protected void refreshView() {

    }

    @OnClick({R.id.common_left, R.id.model_upload, R.id.iv_model_upload})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_left:
                finishActivity(this);
                break;

            case R.id.iv_model_upload:

                Intent intent = new Intent(ModelCardActivity.this,
                        PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 0);
                // Select mode 0 with room for 10, yet onActivityResult uploads only the first
                // chosen path.
                intent.putExtra("max_num", 10);
                intent.putExtra("jump_mode", 1);
                startActivityForResult(intent, PHOTO);
                break;
            case R.id.model_upload:
                submitModelToVerify();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO:
                    if (data != null) {
                        mSelectList = data.getStringArrayListExtra("picker_result");
                        // An empty selection uploads nothing.
                        if (mSelectList.size() > 0) {
                            photoUpload(mSelectList.get(0));
                        }
                    }
                    break;
            }
        }
    }

    private void photoUpload(String filePath) {
        Type t = new TypeToken<BaseModel<PhotoUploadObj>>() {
        }.getType();
        // Code 57 routes the upload result to the branch in onSuccess that stores path and shows
        // the preview.
        BaseAsyncTask<PhotoUploadObj> task = new BaseAsyncTask<PhotoUploadObj>(this, t, 57, false);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> files = new HashMap<String, String>();
        // The file goes under the part name photoFile, with no other form fields.
        files.put("photoFile", filePath);
        task.execute(params, files);
    }
}
