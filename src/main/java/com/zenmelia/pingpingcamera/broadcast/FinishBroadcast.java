package com.zenmelia.pingpingcamera.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by a screen for "com.zenmelia.PingPingCamera.finshAllActivity"; the screen finishes
 * when that broadcast arrives. Made with the screen, it finishes that screen; made without one, it
 * finishes the context it is called with, which on a device is the activity that registered it
 * (Robolectric passes a ContextImpl instead, so nothing is finished there).
 */
public class FinishBroadcast extends BroadcastReceiver {

    private Activity activity;

    public FinishBroadcast() {
    }

    public FinishBroadcast(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity != null) {
            activity.finish();
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
