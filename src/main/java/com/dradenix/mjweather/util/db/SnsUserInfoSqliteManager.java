/*
 * Keeps signed-in social account records in the UserInfo table. getInstance builds one manager
 * with the context from Gl.Ct(). Its constructor opens a writable database and stores it in a
 * static field shared by every instance, and nothing closes it. Each method runs inside a
 * transaction on that handle and prints, then swallows, any exception. Failed writes therefore
 * roll back silently, and failed reads return false or an unfilled SnsUserInfo. Rows are addressed
 * by id, SnsId, LoginType or NickName.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.liveview.SnsUserInfo;

public class SnsUserInfoSqliteManager {

    /**
     * Static, so each call of the public constructor replaces the handle that all instances,
     * including the singleton, then use.
     */
    private static SQLiteDatabase database = null;
    private static SnsUserInfoSqliteManager instance = null;

    public SnsUserInfoSqliteManager(Context context) {
        database = new SnsUserInfoDBHelper(context).getWritableDatabase();
    }

    public static synchronized SnsUserInfoSqliteManager getInstance() {
        if (null == instance) {
            instance = new SnsUserInfoSqliteManager(Gl.Ct());
        }
        return instance;
    }

    public void insertUserInfo(String snsID, String nickName, String account, String password,
                               String loginType, String faceImageUrl) {
        database.beginTransaction();
        try {
            // The six values bind by position to the listed columns; id is not set here.
            database.execSQL("insert into UserInfo (SnsId, NickName, Account, password, LoginType, FaceImageUrl ) values(?,?,?,?,?,?)",
                    new Object[]{snsID, nickName, account, password, loginType, faceImageUrl});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteUserInfo(Integer sqlId) {
        database.beginTransaction();
        try {
            // sqlId.toString() runs inside the try, so a null id throws there; the exception is
            // printed and swallowed, and the transaction ends with nothing deleted.
            database.execSQL("delete from UserInfo where id=?", new String[]{sqlId.toString()});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void updateNickName(String nickName, String snsId) {
        database.beginTransaction();
        try {
            // snsId matches the SnsId column because SQLite column names ignore case; every row
            // with that SnsId gets the new name.
            database.execSQL("update UserInfo set NickName=?  where snsId=?", new String[]{nickName, snsId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void updateFaceImageUrl(String faceImageUrl, String snsId) {
        database.beginTransaction();
        try {
            // As in updateNickName, every row with this SnsId is changed.
            database.execSQL("update UserInfo set FaceImageUrl=?  where snsId=?", new String[]{faceImageUrl, snsId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteUserInfoBySnsId(String snsId) {
        database.beginTransaction();
        try {
            database.execSQL("delete from UserInfo where SnsId=?", new String[]{snsId});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public void deleteUserInfoByLoginType(String loginType) {
        database.beginTransaction();
        try {
            // Removes every account of this login type at once.
            database.execSQL("delete from UserInfo where LoginType=?", new String[]{loginType});
            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
    }

    public boolean hasNickNameWithLoginType(String nickName, String loginType) {
        // stays false when the query itself fails
        boolean mRet = false;
        database.beginTransaction();
        Cursor mCursor = null;
        try {
            mCursor = database.rawQuery(
                    "select count(*) from UserInfo where NickName=? and LoginType=?",
                    new String[]{nickName, loginType});
            mCursor.moveToFirst();
            if (mCursor.getLong(0) > 0) {
                mRet = true;
            } else {
                mRet = false;
            }
            database.setTransactionSuccessful();
            mCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return mRet;
    }

    public SnsUserInfo getUserInfo() {
        SnsUserInfo selectInfo = new SnsUserInfo();
        database.beginTransaction();
        Cursor cursor;
        try {
            // Each row overwrites the same object, so with several rows the result holds the last
            // one, which has the highest id. With none, it keeps the values of a new SnsUserInfo.
            cursor = database.rawQuery("select * from UserInfo ORDER BY id ASC", null);
            while (cursor.moveToNext()) {
                selectInfo.sqlId = cursor.getInt(0);
                selectInfo.snsId = cursor.getString(1);
                selectInfo.nickName = cursor.getString(2);
                selectInfo.account = cursor.getString(3);
                selectInfo.password = cursor.getString(4);
                selectInfo.loginType = cursor.getString(5);
                selectInfo.faceImageUrl = cursor.getString(6);
                // Set only when at least one row was read, so callers can tell a found record from
                // the unfilled default.
                selectInfo.isTypeExist = true;
            }
            database.setTransactionSuccessful();
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }
        return selectInfo;

    }

    public void checkOpen() {
        if (database != null && database.isOpen()) {
        }
    }

}
