/*
 * Stand-in for Google app indexing (not served by any registry): a user action on a page, as
 * reported to the index. Plain no-op stand-in.
 */
package com.google.android.gms.appindexing;

import android.net.Uri;

public final class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private Action() {
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
