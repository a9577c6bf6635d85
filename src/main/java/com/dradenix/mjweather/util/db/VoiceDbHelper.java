package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The voice alarms (on/off, time, repeat mode: 0 every day, 1 weekdays, 2 weekends, else once), read by VoiceDbMgr.
 */
public class VoiceDbHelper extends SQLiteOpenHelper {

    public VoiceDbHelper(Context context) {
        super(context, "mojivoice.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS VoiceAlarm(id integer PRIMARY KEY AUTOINCREMENT NOT NULL, Switch integer, Hour integer, Minute integer, RepeatMode integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
