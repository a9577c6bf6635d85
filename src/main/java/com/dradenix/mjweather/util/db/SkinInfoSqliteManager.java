/*
 * Keeps widget skin choices in the SkinInfo table, keyed by widget name, resolution and widget
 * type. A single instance opens one writable database in its constructor, using the context from
 * Gl.Ct(), and keeps it in a static field that no method closes, so every call shares that
 * connection. Each method wraps its statement in a transaction and prints, then swallows, any
 * exception. Failed reads therefore return their defaults (false, an empty string, an empty list),
 * and failed writes roll back silently.
 */
package com.dradenix.mjweather.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.widget.EWidgetSize;

import java.util.ArrayList;
import java.util.List;

public class SkinInfoSqliteManager {

    /**
     * Static and set only by the constructor, which getInstance runs at most once.
     */
    private static SQLiteDatabase database = null;
    private static SkinInfoSqliteManager instance = null;

    private SkinInfoSqliteManager() {
        SkinInfoDBHelper dbHelper = new SkinInfoDBHelper(Gl.Ct());
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Synchronized so that two threads asking at once cannot each build an instance and open the
     * database twice.
     */
    public static synchronized SkinInfoSqliteManager getInstance() {
        if (null == instance) {
            instance = new SkinInfoSqliteManager();
        }
        return instance;
    }

    public boolean existsByWidgetName(String widgetName) {
        boolean result = false;
        database.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = database.rawQuery("select * from SkinInfo where WidgetName = ?", new String[]{widgetName});
            // Marked successful right after the query; the transaction ends in the finally block,
            // after the cursor has been read.
            database.setTransactionSuccessful();
            if (cursor == null) {
                return false;
            }
            // True as soon as one matching row exists; how many rows match does not matter.
            if (cursor.moveToFirst()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.endTransaction();
        }
        return result;
    }

    public void insertSkinInfo(String resolution, SkinInfo.SkinType widgetType, String skinId, String widgetName) {
        database.beginTransaction();
        try {
            database.execSQL("insert into SkinInfo (Resolution, WidgetType, SingleScreenSetting, WidgetName) values(?,?,?,?)",
                    new Object[]{resolution, widgetType + "", skinId, widgetName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public String getSingleScreenSetting(String resolution, String widgetName, EWidgetSize widgetType) {
        String skinId = "";
        database.beginTransaction();
        Cursor cursor = null;
        try {
            // widgetType is matched by its toString text, so a row only matches if it was stored
            // with the same text; with no match, the empty string set above is returned.
            cursor = database.rawQuery("select * from SkinInfo where WidgetName = ? and Resolution = ? and WidgetType = ?", new String[]{resolution, widgetName, widgetType + ""});
            database.setTransactionSuccessful();
            if (null != cursor && cursor.moveToFirst()) {
                // Takes index 3 of the first matching row only; any later matches are ignored.
                skinId = cursor.getString(3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.endTransaction();
        }
        return skinId;
    }

    public List<String> getSingleScreenSettingList(String resolution, String widgetName) {
        List<String> skinIds = new ArrayList<String>();
        database.beginTransaction();
        Cursor cursor = null;
        try {
            // Collects index 3 of every matching row in the order the query returns them; no match
            // gives an empty list, never null.
            cursor = database.rawQuery("select * from SkinInfo where WidgetName = ? and Resolution = ?", new String[]{resolution, widgetName});
            database.setTransactionSuccessful();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    skinIds.add(cursor.getString(3));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
            database.endTransaction();
        }
        return skinIds;
    }

    public void deleteByWidgetName(String widgetName) {
        database.beginTransaction();
        try {
            // Deletes all rows for this widget name, whatever their resolution or type.
            database.execSQL("delete from SkinInfo where WidgetName=?", new String[]{widgetName});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

}
