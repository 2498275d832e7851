package com.zenmelia.pingpingcamera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件工具: the head image that ShowHeadImgActivity saves locally (its path is kept under
 * "img_file_path") and the folder such files go to.
 */
public class FileUtils {

    /**
     * The locally saved head image, or null when there is none.
     */
    public static Bitmap getUserHeadImg(Context context) {
        String path = getHeadPath(context);
        if (path == null) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Path of the locally saved head image, or null when there is none.
     */
    public static String getHeadPath(Context context) {
        String path = PreferencesUtil.getStringPreferences(context, "img_file_path");
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return null;
        }
        return path;
    }

    /**
     * 下载目录 of the app.
     */
    public static String getDownloadStorageDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }
}
