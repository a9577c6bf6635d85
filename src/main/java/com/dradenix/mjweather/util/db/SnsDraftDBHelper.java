/*
 * Opens mojidraft.db at schema version 4 and defines the Draft table that holds saved post drafts.
 * onCreate builds the full current table on a fresh install, while onUpgrade adds the missing
 * columns to older files with ALTER TABLE.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SnsDraftDBHelper extends SQLiteOpenHelper {

    public SnsDraftDBHelper(Context context) {
        // Raising this version number makes the helper call onUpgrade on existing files, so a new
        // version needs its own branch there.
        super(context, "mojidraft.db", null,
                4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: getAllDrafts reads Id at index 0 and these 21 columns at indexes 1
        // to 21 by position, not by name.
        String sql = "CREATE TABLE IF NOT EXISTS Draft("
                + "Id"
                + " integer PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + "CityID" + " varchar(10), "

                + "ImagePath" + " varchar(40), "
                + "ImageWidth" + " varchar(20), "
                + "ImageHeight" + " varchar(20), "

                + "WeatherDesc" + " varchar(20), "
                + "Content" + " varchar(200), "
                + "WeatherData" + " varchar(200), "

                + "ShootTime" + " varchar(40), "

                + "SendTime" + " varchar(40), "
                + "Location" + " varchar(100), "
                + "latitude" + " varchar(20), "
                + "longitude" + " varchar(20), "
                + "ErrorInfo" + " varchar(100),"
                + "SaveType" + " varchar(10), "
                + "ImageUrl" + " varchar(200), "
                + "Province" + " varchar(100), "
                + "City" + " varchar(100), "
                + "District" + " varchar(100), "
                + "Street" + " varchar(100), "
                + "LBSFrom" + " varchar(10), "
                + "StringLabel" + " varchar(100))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Only one branch runs, picked by oldVersion alone. The version 1 branch adds ImageUrl and
        // then everything alterLocation adds, so each branch must itself add every column up to
        // version 4. Any other oldVersion changes nothing.
        if (oldVersion == 1) {
            db.execSQL("ALTER TABLE Draft ADD COLUMN "
                    + "ImageUrl" + " varchar(200)");
            alterLocation(db);
        } else if (oldVersion == 2) {
            alterLocation(db);
        } else if (oldVersion == 3) {
            db.execSQL("ALTER TABLE Draft ADD COLUMN "
                    + "StringLabel" + " varchar(100)");
        }
    }

    /**
     * ALTER TABLE ADD COLUMN appends at the end of the table, so this order decides the index at
     * which getAllDrafts finds each column. It includes StringLabel, so the version 3 step is not
     * needed after it.
     */
    public void alterLocation(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE Draft ADD COLUMN "
                + "Province" + " varchar(100)");
        db.execSQL("ALTER TABLE Draft ADD COLUMN "
                + "City" + " varchar(100)");
        db.execSQL("ALTER TABLE Draft ADD COLUMN "
                + "District" + " varchar(100)");
        db.execSQL("ALTER TABLE Draft ADD COLUMN "
                + "Street" + " varchar(100)");
        db.execSQL("ALTER TABLE Draft ADD COLUMN "
                + "LBSFrom" + " varchar(10)");
        db.execSQL("ALTER TABLE Draft ADD COLUMN "
                + "StringLabel" + " varchar(100)");
    }
}
