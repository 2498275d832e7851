/*
 * Stand-in for umeng socialize (share and sign-in service, not served by any registry): its
 * settings. The app hands it the dialog to show while a share is under way; this stand-in only
 * keeps it.
 */
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
