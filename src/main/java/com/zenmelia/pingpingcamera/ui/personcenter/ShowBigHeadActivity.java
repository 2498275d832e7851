/*
 * Shows the user's head image full screen in a gesture-zoomable view. onCreate uses the bitmap
 * from FileUtils.getUserHeadImg when it returns one. Otherwise Task downloads the image in the
 * background and falls back to the launcher icon when nothing is stored or the download returns
 * null.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.polites.android.GestureImageView;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.util.BitmapUtil;
import com.zenmelia.pingpingcamera.util.FileUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.umeng.analytics.MobclickAgent;

public class ShowBigHeadActivity extends BaseActivity {
    private ShowBigHeadActivity activity;

    @ViewInject(R.id.activity_show_big_head_img)
    private GestureImageView imgHead;

    public ShowBigHeadActivity() {
        super(R.layout.activity_show_big_head);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {

    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ViewUtils.inject(activity);
        // Turns on activity duration tracking; onResume and onPause report to the same agent.
        MobclickAgent.openActivityDurationTrack(true);
        Bitmap bitmap = FileUtils.getUserHeadImg(this);
        if (bitmap != null) {
            imgHead.setImageBitmap(bitmap);
        } else {
            new Task().execute();
        }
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

    class Task extends AsyncTask<Void, Integer, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... params) {
            // The download runs only when an uploaded head path (ShowHeadImgActivity's "img_path")
            // is stored; it is loaded from the image server.
            if (!"".equals(PreferencesUtil.getStringPreferences(ShowBigHeadActivity.this, "img_path"))) {
                return BitmapUtil.getBitmapFromUrl("http://www.app-server.example:8080/jingpai/" + PreferencesUtil
                        .getStringPreferences(ShowBigHeadActivity.this,
                                "img_path"));
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // Runs on the main thread, so the view can be set directly. A null result covers both
            // an empty stored path and a failed download.
            super.onPostExecute(result);
            if (result != null) {
                imgHead.setImageBitmap(result);
            } else {
                imgHead.setImageResource(R.drawable.ic_launcher);
            }
        }
    }
}
