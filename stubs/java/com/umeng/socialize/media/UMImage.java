/*
 * Stand-in for umeng socialize (share and sign-in service, not served by any registry): an image
 * attached to a share, given by drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, int resId) {
    }
}
