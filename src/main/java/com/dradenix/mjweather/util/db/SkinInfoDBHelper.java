/*
 * Creates and opens mojiskininfo.db at version 1. It holds one SkinInfo table in which each row
 * stores a resolution, a widget type, a single-screen setting and a widget name.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The widget skin of each widget, read by SkinInfoSqliteManager (SingleScreenSetting is column 3).
 */
public class SkinInfoDBHelper extends SQLiteOpenHelper {

    public SkinInfoDBHelper(Context context) {
        super(context, "mojiskininfo.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Readers index columns by position, so new columns must be added after WidgetName.
        db.execSQL("CREATE TABLE IF NOT EXISTS SkinInfo(id integer PRIMARY KEY AUTOINCREMENT NOT NULL, Resolution varchar(20), WidgetType varchar(20), SingleScreenSetting text, WidgetName varchar(100))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
