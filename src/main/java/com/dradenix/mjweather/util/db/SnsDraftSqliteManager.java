/*
 * Saves, updates, deletes and lists drafts in the Draft table through one SnsDraftDBHelper held by
 * a singleton. Each write opens a writable database, runs one statement, and closes both the
 * database and the helper; the helper reopens on the next call. getAllDrafts maps rows to DraftMsg
 * objects by column position, highest Id first, and copies each row's Id into the DraftMsg as its
 * sql id. updateSnsDraft relies on that sql id to address its row, and getFirstDraft builds on
 * getAllDrafts.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjweather.data.liveview.DraftMsg;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 */
public class SnsDraftSqliteManager {
    private final static String TAG = SnsDraftSqliteManager.class.getSimpleName();
    private static SnsDraftSqliteManager instance = null;
    private final SnsDraftDBHelper dbHelper;

    private SnsDraftSqliteManager(Context context) {
        dbHelper = new SnsDraftDBHelper(context);
    }

    /**
     * The context from the first call builds the helper; contexts passed on later calls are
     * ignored.
     */
    public static synchronized SnsDraftSqliteManager getInstance(Context context) {
        if (null == instance) {
            instance = new SnsDraftSqliteManager(context);
        }
        return instance;
    }

    // 数据库数据得插入
    public void SaveSnsDraft(DraftMsg msg) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // SQLite matches column names without regard to case, so Latitude and Longitude reach the
        // lowercase latitude and longitude columns. The 21 values bind to the placeholders by
        // position, and Id is left out so the table assigns it.
        database.execSQL("insert into Draft (CityID, ImagePath, ImageWidth, ImageHeight, WeatherDesc, Content, WeatherData, ShootTime, SendTime, Location, Latitude, Longitude, ErrorInfo, SaveType, ImageUrl, Province, City, District, Street, LBSFrom,StringLabel) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{msg.getCityId(), msg.getImgPath(), msg.getImgWidth(), msg.getImgHeight(), msg.getWeatherDesc(),
                        msg.getContent(), msg.getWeatherData(), msg.getShootTime(), msg.getSendTime(),
                        msg.getLocation(), msg.getLatitude(), msg.getLongitude(), msg.getErrorInfo(), msg.getSaveType(), msg.getImageUrl(),
                        msg.getProvince(), msg.getCity(), msg.getDistrict(), msg.getStreet(), msg.getLBSFrom(), msg.getLabel()
                });
        database.close();
        dbHelper.close();
    }

    public void deleteSnsDraft(String sqlId) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // id matches the Id column because SQLite column names are case-insensitive.
        database.execSQL("delete from Draft where id=?", new String[]{sqlId});
        database.close();
        dbHelper.close();
    }

    public void updateSnsDraft(DraftMsg msg) {

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // The key comes from the DraftMsg's sql id, so msg must carry the Id of a stored row, as
        // getAllDrafts sets it; otherwise no row matches and nothing changes.
        String sqlId = String.valueOf(msg.getSqlId());
        database.execSQL(
                "update Draft set Content=? ,WeatherDesc=?, SendTime=?, SaveType=?, ErrorInfo=?, ImageUrl=?,StringLabel=? where Id=?",
                new Object[]{msg.getContent(), msg.getWeatherDesc(), msg.getSendTime(), msg.getSaveType(), msg.getErrorInfo(), msg.getImageUrl(), msg.getLabel(), sqlId});

        database.close();
        dbHelper.close();
    }

    // 查询所有草稿
    public List<DraftMsg> getAllDrafts() {
        List<DraftMsg> msgList = new ArrayList<DraftMsg>();
        Cursor cursor;
        try {
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            // Highest Id first, so index 0 of the list is the most recently inserted draft, since
            // AUTOINCREMENT ids only grow.
            cursor = database.rawQuery("select * from Draft order by id desc", null);

            while (cursor.moveToNext()) {
                DraftMsg msg = new DraftMsg();
                msg.setSqlId(cursor.getInt(0));
                msg.setCityId(cursor.getString(1));
                msg.setImgPath(cursor.getString(2));
                msg.setImgWidth(cursor.getString(3));
                msg.setImgHeight(cursor.getString(4));

                msg.setWeatherDesc(cursor.getString(5));
                msg.setContent(cursor.getString(6));
                msg.setWeatherData(cursor.getString(7));

                msg.setShootTime(cursor.getString(8));

                msg.setSendTime(cursor.getString(9));
                msg.setLocation(cursor.getString(10));
                msg.setLatitude(cursor.getString(11));
                msg.setLongitude(cursor.getString(12));

                msg.setErrorInfo(cursor.getString(13));
                msg.setSaveType(cursor.getString(14));
                msg.setImageUrl(cursor.getString(15));

                msg.setProvince(cursor.getString(16));
                msg.setCity(cursor.getString(17));
                msg.setDistrict(cursor.getString(18));
                msg.setStreet(cursor.getString(19));
                msg.setLBSFrom(cursor.getString(20));
                msg.setLabel(cursor.getString(21));

                msgList.add(msg);
            }
            cursor.close();
            database.close();
            dbHelper.close();
        } catch (Exception e) {
            MojiLog.e("dev", "draft---------" + e);
        }
        return msgList;
    }

    public DraftMsg getFirstDraft() {
        // Reads every draft just to take the first; returns null when there are none or when the
        // read failed before any row was added.
        List<DraftMsg> msgList = getAllDrafts();
        if (msgList.size() == 0)
            return null;

        return msgList.get(0);
    }

    // 查询草稿的个数
    public int getDraftCount() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Counts by loading every row and taking the cursor's row count.
        Cursor cursor = db.rawQuery("select * from Draft order by id desc",
                null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;

    }
}
