/*
 * Stores and reads rows of the NewPicture table for OnePicture objects through a
 * NewPictureDBHelper. Each public method opens a writable database from the helper, runs one
 * statement, then closes both the database and the helper. As a result, no connection stays open
 * between calls, and calls may come in any order. getAllPictures reads columns by position, in the
 * same order SaveNewPicture writes them.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjweather.data.liveview.OnePicture;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;

/**
 * 数据库操作
 *
 */
public class NewPictureSqliteManager {
    private final static String TAG = NewPictureSqliteManager.class.getSimpleName();
    private final NewPictureDBHelper dbHelper;

    public NewPictureSqliteManager(final Context context) {
        dbHelper = new NewPictureDBHelper(context);
    }

    // 数据库数据得插入
    public void SaveNewPicture(OnePicture pic) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The nine values bind to the placeholders by position, so the array order must follow the
        // column list; reordering either one stores fields in the wrong columns.
        database.execSQL("insert into NewPicture (CreateTime, ImageHeight, ImageWidth, PicId, Location, Path, ThumbHeight, ThumbWidth, CityId) values(?,?,?,?,?,?,?,?,?)",
                new Object[]{pic.create_time, pic.height, pic.width, pic.id, pic.location, pic.path, pic.thumb_height, pic.thumb_width, pic.city_id});
        database.close();
        dbHelper.close();
    }

    public void deletePicture(String pic_id) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Removes every row with this PicId, so all duplicates saved under one id go at once.
        database.execSQL("delete from NewPicture where PicId=?", new String[]{pic_id});
        database.close();
        dbHelper.close();
    }

    public void deleteAllPictures() {
        try {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            database.execSQL("delete from NewPicture");
            database.close();
            dbHelper.close();
        } catch (Exception e) {
            MojiLog.b(this, "", e);
        }

    }

    // 查询所有图片
    public ArrayList<OnePicture> getAllPictures() {
        ArrayList<OnePicture> pic_list = new ArrayList<OnePicture>();
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Rows come back highest id first. Index 0 holds that id and is not copied, so the fields
        // start at index 1, in the order SaveNewPicture inserts them.
        Cursor cursor = database.rawQuery("select * from NewPicture order by id desc", null);
        while (cursor.moveToNext()) {
            OnePicture pic = new OnePicture();
            pic.create_time = cursor.getString(1);
            pic.height = cursor.getInt(2);
            pic.width = cursor.getInt(3);
            pic.id = cursor.getString(4);
            pic.location = cursor.getString(5);
            pic.path = cursor.getString(6);
            pic.thumb_height = cursor.getInt(7);
            pic.thumb_width = cursor.getInt(8);
            pic.city_id = cursor.getString(9);
            pic_list.add(pic);
        }
        cursor.close();
        database.close();
        dbHelper.close();
        return pic_list;
    }

}
