package com.zenmelia.pingpingcamera.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenmelia.pingpingcamera.obj.SearchHistory;

import org.litepal.tablemanager.Connector;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索记录: the search words, kept in the table "searchhistory" of the app's database.
 */
public class SearchHistoryDateBaseOperation {

    private static SQLiteDatabase getDatabase() {
        SQLiteDatabase db = Connector.getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS searchhistory (id INTEGER PRIMARY KEY AUTOINCREMENT, item TEXT)");
        return db;
    }

    /**
     * All search words, the latest first, each once.
     */
    public static List<SearchHistory> ArrangeList() {
        List<SearchHistory> list = new ArrayList<SearchHistory>();
        Cursor cursor = getDatabase().rawQuery("SELECT item FROM searchhistory ORDER BY id DESC", null);
        while (cursor.moveToNext()) {
            SearchHistory searchHistory = new SearchHistory();
            searchHistory.setItem(cursor.getString(0));
            list.add(searchHistory);
        }
        cursor.close();
        return list;
    }

    /**
     * Saves a search word; a word searched before moves to the front instead of appearing twice.
     */
    public static void saveSearchHistory(String item) {
        SQLiteDatabase db = getDatabase();
        db.execSQL("DELETE FROM searchhistory WHERE item = ?", new Object[]{item});
        db.execSQL("INSERT INTO searchhistory (item) VALUES (?)", new Object[]{item});
    }

    public static void deleteAll() {
        getDatabase().execSQL("DELETE FROM searchhistory");
    }
}
