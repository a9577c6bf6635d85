/*
 * Stores avatar-shop items in a local SQLite table with one row per AvatarData, keyed by id and
 * holding a unique prefix. Every public method opens the database through the shared
 * AvatarDBHelper, runs one query or write, and closes both the database and the helper in its
 * finally block, so no connection is kept between calls. The methods are synchronized on this
 * manager, which serializes calls on a single instance only. Errors are logged and swallowed:
 * writes fail silently and lookups return null.
 */
package com.dradenix.mjweather.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.data.AvsData;
import com.dradenix.mjweather.util.log.MojiLog;

public class AvatarDBManager {

    /**
     * Created once per manager; it is closed after every call and reopened by the next
     * getWritableDatabase or getReadableDatabase.
     */
    private final AvatarDBHelper dbHelper;

    private static final String TAG = AvatarDBManager.class.getSimpleName();

    public AvatarDBManager() {
        dbHelper = new AvatarDBHelper();
    }

    /**
     * Upserts an item. Inside one transaction it selects the id, then updates that row or inserts
     * a new one. A null argument does nothing.
     */
    public synchronized void ReInsertNewAvatar(AvsData avatar) {
        if (avatar == null) {
            return;
        }
        SQLiteDatabase db = null;
        Cursor c = null;
        boolean isExit = false;
        try {
            db = dbHelper.getWritableDatabase();
            // If anything below throws, setTransactionSuccessful is skipped and endTransaction in
            // finally rolls back. For example, this happens when an insert reuses a prefix already
            // held by another id and breaks the UNIQUE constraint.
            db.beginTransaction();
            String sql = "SELECT id FROM AvatarShop WHERE id=?;";
            String[] selectionArgs = new String[] {
                String.valueOf(avatar.id)
            };
            c = db.rawQuery(sql, selectionArgs);
            if (c.moveToNext()) {
                isExit = true;
            }
            if (isExit) {
                // updateTime is always taken from the clock rather than from avatar.updateTime,
                // and isNew is stored as 1 or 0.
                db.execSQL("UPDATE AvatarShop SET type=?, name=?, key=?, details=?, faceurl=?, bkurl=?, cardurl=?, durl=?,"
                                + "useNum=?, isNew=?, strartDate=?, prefix=?, endDate=?, cardValidTimeDetails=?, rankDetail=?, updateTime=? WHERE id=?;",
                        new Object[] {
                                avatar.type, avatar.name, avatar.key, avatar.details, avatar.faceurl,
                                avatar.bkurl, avatar.cardurl, avatar.durl, avatar.useNum,
                                avatar.isNew ? 1 : 0, avatar.strartDate, avatar.prefix,
                                avatar.endDate, avatar.cardValidTimeDetails, avatar.rankDetail,
                                System.currentTimeMillis(), avatar.id
                        });

            } else {
                db.execSQL(
                        "INSERT INTO AvatarShop (type, name, key, details, faceurl, bkurl, cardurl, durl, useNum, isNew, strartDate, prefix, "
                                + "endDate, cardValidTimeDetails, rankDetail, updateTime, id) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);",
                        new Object[] {
                                avatar.type, avatar.name, avatar.key, avatar.details, avatar.faceurl,
                                avatar.bkurl, avatar.cardurl, avatar.durl, avatar.useNum,
                                avatar.isNew ? 1 : 0, avatar.strartDate, avatar.prefix,
                                avatar.endDate, avatar.cardValidTimeDetails, avatar.rankDetail,
                                System.currentTimeMillis(), avatar.id
                        });

            }
            // Closed early; the finally block checks isClosed, so the cursor is not closed twice.
            c.close();
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (db != null) {
                db.endTransaction();
                db.close();
            }
            dbHelper.close();
        }
    }

    /**
     * Deleting an id that is not present changes nothing and raises no error.
     */
    public synchronized void deleteAvatar(int id) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL("DELETE FROM AvatarShop WHERE id=?;", new String[] {
                    String.valueOf(id)
            });
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        } finally {
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
    }

    public synchronized AvsData getAvatarById(int id) {
        AvsData f = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.rawQuery("SELECT * FROM AvatarShop WHERE id=?;", new String[] {
                    String.valueOf(id)
            });
            // Only the first matching row is used; id is the primary key, so at most one row
            // matches.
            if (c.moveToFirst()) {
                f = cursorToAvatar(c);
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
        return f;
    }

    public synchronized AvsData getAvatarByPrefix(String prefix) {
        AvsData f = null;
        Cursor c = null;
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getReadableDatabase();
            c = db.rawQuery("SELECT * FROM AvatarShop WHERE prefix=?;", new String[] {
                    prefix
            });
            // prefix is UNIQUE, so at most one row matches.
            if (c.moveToFirst()) {
                f = cursorToAvatar(c);
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
            dbHelper.close();
        }
        return f;
    }

    /**
     * Maps columns by position, so it depends on SELECT * returning them in CREATE TABLE order: id
     * is 0, type is 1, name is 2, and so on through updateTime at 16. Adding or reordering a
     * column in onCreate means changing these indexes. The constructor receives type (column 1)
     * first and id (column 0) second. Returns null for a null or closed cursor.
     */
    private AvsData cursorToAvatar(Cursor cursor) {
        AvsData avs = null;
        if (cursor != null && !cursor.isClosed()) {
            avs = new AvsData(cursor.getInt(1), cursor.getInt(0));
            avs.name = cursor.getString(2);
            avs.key = cursor.getString(3);
            avs.details = cursor.getString(4);
            avs.faceurl = cursor.getString(5);
            avs.bkurl = cursor.getString(6);
            avs.cardurl = cursor.getString(7);
            avs.durl = cursor.getString(8);
            avs.useNum =cursor.getInt(9);
            // Reverses the 1/0 encoding used on write; any other stored value reads as false.
            avs.isNew = cursor.getInt(10) == 1;
            avs.strartDate = cursor.getString(11);
            avs.prefix = cursor.getString(12);
            avs.endDate = cursor.getString(13);
            avs.cardValidTimeDetails = cursor.getString(14);
            avs.rankDetail = cursor.getInt(15);
            avs.updateTime = cursor.getLong(16);
        }
        return avs;
    }

    /**
     * An inner, non-static class, so each instance keeps a reference to its manager. It opens
     * avatarShop.db with the context returned by Gl.Ct().
     */
    public class AvatarDBHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "avatarShop.db";

        /**
         * Raising this value triggers onUpgrade, which drops the table and recreates it empty,
         * discarding all stored items.
         */
        private static final int DATABASE_VERSION = 1;

        public AvatarDBHelper() {
            super(Gl.Ct(), DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column order here sets the indexes used by cursorToAvatar. prefix is NOT NULL
            // UNIQUE, so every item needs a distinct prefix.
            db.execSQL("CREATE TABLE IF NOT EXISTS AvatarShop(id INTEGER PRIMARY KEY NOT NULL, type INTEGER NOT NULL, name VARCHAR(50) NOT NULL,"
                    + " key VARCHAR(100), details VARCHAR(200), faceurl VARCHAR(200), bkurl VARCHAR(200), cardurl VARCHAR(200), durl VARCHAR(200),"
                    + " useNum INTEGER, isNew INTEGER, strartDate VARCHAR(100),  prefix VARCHAR(100) NOT NULL UNIQUE, endDate VARCHAR(100),"
                    + " cardValidTimeDetails VARCHAR(100), rankDetail INTEGER, updateTime INTEGER);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (oldVersion != newVersion) {
                db.execSQL("DROP TABLE IF EXISTS AvatarShop;");
                onCreate(db);
            }
        }
    }
}
