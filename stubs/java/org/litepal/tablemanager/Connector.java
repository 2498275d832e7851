/*
 * Stand-in for LitePal (not served by any registry): Connector opens the app's SQLite database,
 * "pingping.db" in the application's database folder, creating the file when it does not exist.
 * Tables are left to the code that uses them. The helper is made anew when the application
 * context changes (a new Application, as in each Robolectric test).
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;

public class Connector {
    public static final String DB_NAME = "pingping.db";

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
