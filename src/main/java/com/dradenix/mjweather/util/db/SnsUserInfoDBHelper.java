/*
 * Creates and opens mojisnsuser.db at version 1. It holds one UserInfo table storing an SNS id,
 * nickname, account, password, login type and face image URL per row.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The signed-in user (one row), read by SnsUserInfoSqliteManager by column position.
 */
public class SnsUserInfoDBHelper extends SQLiteOpenHelper {

    public SnsUserInfoDBHelper(Context context) {
        super(context, "mojisnsuser.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column positions are relied on by readers, so keep this order when editing the schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS UserInfo(id integer PRIMARY KEY AUTOINCREMENT NOT NULL, SnsId varchar(40), NickName varchar(100), Account varchar(100), password varchar(100), LoginType varchar(10), FaceImageUrl varchar(300))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
