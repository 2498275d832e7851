/*
 * Previews a chosen head image and, on confirm, saves it as the user's head. The image arrives as
 * bytes in the img_path intent extra and is shown as decoded. The confirm button writes those
 * bytes to a file named after the user id and uploads that file. The upload reply stores the
 * server path and closes each open screen of the selection flow. ShowBigHeadActivity later reads
 * the img_path preference written here.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.HttpUtil;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;
import com.zenmelia.pingpingcamera.util.FileUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 显示头像
 */
public class ShowHeadImgActivity extends BaseInteractActivity {
    private ShowHeadImgActivity activity;

    @ViewInject(R.id.common_left)
    private ImageView imgBack;
    @ViewInject(R.id.common_right_text)
    private TextView tvRight;
    @ViewInject(R.id.common_title)
    private TextView tvTitle;

    @ViewInject(R.id.activity_show_head_img)
    private ImageView imgHead;

    private String path;
    private boolean isSuccess = false;
    /**
     * Bytes of the image from the intent, kept so the confirm button can write them to disk.
     */
    private byte[] fileBytes = new byte[0];
    /**
     * Set in getData so that finishSelectedHead can close this screen from a static call.
     */
    public static ShowHeadImgActivity instance;
    private File file = null;

    public ShowHeadImgActivity() {
        super(R.layout.activity_show_head);
    }

    @Override
    protected void getData() {
        activity = this;
        instance = this;
        ViewUtils.inject(activity);
        tvTitle.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        MobclickAgent.openActivityDurationTrack(true);
        fileBytes = getIntent().getByteArrayExtra("img_path");
        // decodeByteArray returns null for data it cannot decode, and in that case the view keeps
        // its layout image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
        if (bitmap != null) {
            imgHead.setImageBitmap(bitmap);
        }
        initView();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    private void initView() {
        tvTitle.setText("选择头像");
        tvRight.setText("确定");
    }

    @OnClick({R.id.common_left, R.id.common_right_text})
    public void onclick(View v) {
        if (v.getId() == R.id.common_left) {
            activity.finish();
        }
        if (v.getId() == R.id.common_right_text) {
            getFile(fileBytes, FileUtils.getDownloadStorageDirectory(this),
                    "user_head");
        }
    }

    class PostFileTask extends AsyncTask<File, Void, String[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String[] doInBackground(File... params) {
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Finishes each screen of the head selection flow whose static instance is set, this one
     * included, so that after a successful upload none of them stays open.
     */
    public static void finishSelectedHead() {
        if (null != SelectHeadImgActivity.instance) {
            SelectHeadImgActivity.instance.finish();
        }
        if (null != ShowImageStep1Activity.instance) {
            ShowImageStep1Activity.instance.finish();
        }
        if (null != ShowImageStep2Activity.instance) {
            ShowImageStep2Activity.instance.finish();
        }
        if (null != instance) {
            instance.finish();
        }
        if (null != PhotoPickerActivity.instance) {
            PhotoPickerActivity.instance.finish();
        }

    }


    /**
     * Writes the bytes to filePath/userId.jpg, creating the directory and file as needed. It then
     * records the absolute path in the img_file_path preference and flags the application for
     * refresh before uploading. Any exception is printed and ends the method, so the upload starts
     * only after the write and flush succeed; the streams are closed in finally either way.
     */
    public void getFile(byte[] bfile, String filePath, String fileName) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(filePath);
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            file = new File(filePath + "/" + getUserData().getUserId() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bfile);
            bos.flush();
            PreferencesUtil.setPreferences(this, "img_file_path", file.getAbsolutePath());
            PingPingCameraApplication.is_need_to_refresh = true;
            HttpUtil.Log(file.getAbsolutePath());
            photoUpload(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }

    }

    /**
     * Code 45 routes the reply to onSuccess; the file goes under the photoFile field with no other
     * parameters.
     */
    private void photoUpload(String filePath) {
        Type type = new TypeToken<BaseModel<PhotoUploadObj>>() {
        }.getType();
        BaseAsyncTask<PhotoUploadObj> task =
                new BaseAsyncTask<PhotoUploadObj>(this, type,
                        45, false);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> files = new HashMap<String, String>();
        files.put("photoFile", filePath);
        task.execute(params, files);
    }

    /**
     * On the upload reply, the server path is saved to the img_path preference and to the stored
     * user's member image URL. Only after both are saved is the selection flow closed.
     */
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 45:
                PhotoUploadObj photoUploadObj = (PhotoUploadObj) res.getData();
                path = photoUploadObj.getPicturePath();
                PreferencesUtil.setPreferences(this, "img_path", path);
                AppUserVo user = getUserData();
                user.getMemberVo().setImageUrl(path);
                setUserData(user);
                finishSelectedHead();
                break;
            default:
                break;
        }
    }
}
