package com.zenmelia.pingpingcamera.util;

import java.io.File;

/**
 * 清除缓存
 */
public class DataCleanManager {

    /**
     * Deletes the files directly inside the given folder; the folder itself stays.
     */
    public static void cleanCustomCache(String filePath) {
        File directory = new File(filePath);
        File[] files = directory.listFiles();
        if (files != null) {
            for (File item : files) {
                if (item.isFile()) {
                    item.delete();
                }
            }
        }
    }
}
