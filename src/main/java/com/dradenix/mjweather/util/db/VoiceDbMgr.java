/*
 * Reads every row of the VoiceAlarm table into a list of AlarmData objects. The constructor only
 * creates a VoiceDbHelper, and the database is not opened until loadAlarms asks for it. Before
 * returning, loadAlarms closes the cursor, the database and the helper.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjweather.util.alarm.AlarmData;

import java.util.ArrayList;

/**
 * 数据库管理类
 *
 */

public class VoiceDbMgr {

    private final VoiceDbHelper dbHelper;

    // 构造函数
    public VoiceDbMgr(Context context) {
        // 构造函数中创建了一个VoiceDbHelper对象，这个对象还没有创建数据库或者打开数据库
        // 并没有执行dbHelper.getWritableDatabase()方法
        dbHelper = new VoiceDbHelper(context);
    }

    /**
     * 加载闹钟数据
     *
     */
    public ArrayList<AlarmData> loadAlarms() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = db.rawQuery("select * from VoiceAlarm", null);
        ArrayList<AlarmData> list = new ArrayList<AlarmData>();
        // An empty table skips the loop and returns an empty list, not null.
        if (c.getCount() > 0) {
            while (c.moveToNext()) {
                AlarmData alarm = new AlarmData();
                alarm.enabled = c.getInt(c.getColumnIndex("Switch")) == 1 ? true : false;
                alarm.hour = c.getInt(c.getColumnIndex("Hour"));
                alarm.minute = c.getInt(c.getColumnIndex("Minute"));
                alarm.vibrate = false;
                // RepeatMode picks the day bits. 0 sets the seven low bits (0x7f), 1 sets the five
                // low bits (0x1f), 2 sets the two bits above those (0x60), and any other value
                // sets none.
                int repeatMode = c.getInt(c.getColumnIndex("RepeatMode"));
                if (repeatMode == 0) {
                    alarm.daysOfWeek = new AlarmData.DaysOfWeek(0x7f);
                } else if (2 == repeatMode) {
                    alarm.daysOfWeek = new AlarmData.DaysOfWeek(0x60);
                } else if (1 == repeatMode) {
                    alarm.daysOfWeek = new AlarmData.DaysOfWeek(0x1f);
                } else {
                    alarm.daysOfWeek = new AlarmData.DaysOfWeek(0x00);
                }
                alarm.label = "";
                list.add(alarm);
            }
        }
        // Everything opened for this read is released here, so each call opens the database again
        // through getReadableDatabase.
        c.close();
        db.close();
        this.close();
        return list;
    }

    /**
     * 关闭数据库
     **/
    public void close() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }
}
