/*
 * Creates mojipicture.db at version 1 with a NewPicture table of picture size, thumbnail, path,
 * location and city fields, keyed by an autoincrementing Id. onUpgrade is empty, so raising the
 * version changes no schema.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewPictureDBHelper extends SQLiteOpenHelper {

	public NewPictureDBHelper(Context context) {
		super(context, "mojipicture.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="CREATE TABLE IF NOT EXISTS NewPicture(Id integer PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"CreateTime varchar(20), ImageHeight integer, ImageWidth integer, PicId varchar(40), Location varchar(100)" +
				", Path varchar(200), ThumbHeight integer, ThumbWidth integer, CityId varchar(40))";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
