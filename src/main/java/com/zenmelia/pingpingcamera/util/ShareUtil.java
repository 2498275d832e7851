/*
 * Builds a share action for one platform from the fixed title, text, link and launcher icon, and
 * starts it. A ShareListener bound to the same Activity turns the success, error or cancel
 * callback into a short toast. shareDefault sends the link as a target URL beside the text, while
 * shareDefaultToSina appends the link to the text and sends no title or target URL.
 */
package com.zenmelia.pingpingcamera.util;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.zenmelia.pingpingcamera.R;

/**
 * 分享: the app's default invitation, sent through umeng to one platform. The outcome is shown as a
 * toast.
 */
public class ShareUtil {

    private static final String SHARE_TITLE = "拼拼相机";
    private static final String SHARE_TEXT = "模特、静物、摄影师一键预约，快来拼拼相机一起拍吧！";
    private static final String SHARE_URL = "http://www.pingping.example:8080/jingpai/";

    /**
     * The platform is whatever SHARE_MEDIA the caller passes. Each call makes a new listener and
     * image, so nothing is kept between shares.
     */
    public static void shareDefault(Activity activity, SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform)
                .setCallback(new ShareListener(activity))
                .withTitle(SHARE_TITLE)
                .withText(SHARE_TEXT)
                .withTargetUrl(SHARE_URL)
                .withMedia(new UMImage(activity, R.drawable.ic_launcher))
                .share();
    }

    /**
     * Sina shows no link card, so the link goes into the text.
     */
    public static void shareDefaultToSina(Activity activity) {
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                .setCallback(new ShareListener(activity))
                .withText(SHARE_TEXT + SHARE_URL)
                .withMedia(new UMImage(activity, R.drawable.ic_launcher))
                .share();
    }

    /**
     * Holds the Activity only to give each toast a context; the three callbacks differ only in
     * their message.
     */
    private static class ShareListener implements UMShareListener {
        private Activity activity;

        ShareListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
        }
    }
}
