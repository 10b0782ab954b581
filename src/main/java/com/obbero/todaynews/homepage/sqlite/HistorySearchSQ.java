/*
 * SQLite helper for one table of search keywords stamped with the time they were last searched.
 * insertData replaces any earlier row for the same keyword, queryData reads keywords back newest
 * first with an optional substring filter, and deletehistoryData removes one keyword.
 */
package com.obbero.todaynews.homepage.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史（本地 SQLite）: newest first, each keyword once.
 */
public class HistorySearchSQ extends SQLiteOpenHelper {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";

    public HistorySearchSQ(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // UNIQUE on name means a second plain insert of the same keyword would be rejected;
        // insertData therefore deletes before inserting.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards all stored history and starts with an empty table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Keywords containing filter, newest first; "" gives all.
     */
    public List<String> queryData(String filter) {
        List<String> list = new ArrayList<>();
        // The filter is wrapped as %filter% so it matches anywhere in the keyword. _id DESC orders
        // two rows saved within the same millisecond.
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"name"}, "name LIKE ?",
                new String[]{"%" + (filter == null ? "" : filter) + "%"}, null, null, "time DESC, _id DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Stores a searched keyword; a repeated one moves to the top.
     */
    public void insertData(String keyword) {
        // Blank input is ignored, but a keyword with surrounding spaces is stored as given,
        // untrimmed.
        if (keyword == null || keyword.trim().length() == 0) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // Removing the old row first gives the keyword a fresh time and id, which moves it to the
        // top of queryData.
        db.delete(TABLE, "name = ?", new String[]{keyword});
        ContentValues values = new ContentValues();
        values.put("name", keyword);
        values.put("time", System.currentTimeMillis());
        db.insert(TABLE, null, values);
    }

    /**
     * Matches the exact stored text only, with no trimming or pattern matching.
     */
    public void deletehistoryData(String keyword) {
        getWritableDatabase().delete(TABLE, "name = ?", new String[]{keyword});
    }
}
