package com.zenmelia.pingpingcamera.finals;

import android.os.Environment;

/**
 * Fixed values shared by several screens.
 */
public class OtherFinals {

    /**
     * Folder of the cached images (the image loader's disk cache); "清除缓存" empties it.
     */
    public static final String DIR_IMG = Environment.getExternalStorageDirectory().getPath()
            + "/PingPingCamera/image/";
}
