/*
 * Stand-in for LitePal (not served by any registry): holds the application context LitePal opens
 * the database with. The application calls initialize(context) in its onCreate.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("LitePal has no context: call LitePalApplication.initialize(context) first");
        }
        return context;
    }
}
