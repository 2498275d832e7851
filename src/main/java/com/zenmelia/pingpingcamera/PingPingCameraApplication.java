package com.zenmelia.pingpingcamera;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenmelia.pingpingcamera.finals.OtherFinals;

import org.litepal.LitePalApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide state: screen size, refresh flags, the activities of the login flow and the image
 * loader set up once at start.
 */
public class PingPingCameraApplication extends Application {

    public static int w, h;
    /**
     * Set when the user's head image or data changed; the profile screens reload in onResume and
     * clear it.
     */
    public static boolean is_need_to_refresh = false;
    /**
     * The home page offers a new version only while this is true, i.e. once per run.
     */
    public static boolean is_need_to_data = true;
    /**
     * Activities that the login flow closes together.
     */
    public static List<Activity> actout = new ArrayList<Activity>();
    public static DisplayImageOptions options;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // The search history database (LitePal) opens with this context.
        LitePalApplication.initialize(this);
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        // Images are cached on disk under OtherFinals.DIR_IMG, the folder that "清除缓存" empties.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(options)
                .diskCache(new UnlimitedDiskCache(new File(OtherFinals.DIR_IMG)))
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * The application context, for code that runs without an activity (stored user, database).
     */
    public static Context getContext() {
        return context;
    }
}
