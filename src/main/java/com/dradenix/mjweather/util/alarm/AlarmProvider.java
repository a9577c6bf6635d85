package com.dradenix.mjweather.util.alarm;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.dradenix.mjweather.util.log.MojiLog;

/**
 * Serves the alarms table under two URIs: "alarm" for all rows and "alarm/#" for one row by _id.
 */
public class AlarmProvider extends ContentProvider {

    private final static String logTag = AlarmProvider.class.getSimpleName();
    // All the alarms the application knows about.
    private SQLiteOpenHelper dbHelper;

    private SQLiteDatabase database;

    private static final int ALARMS = 1;
    private static final int ALARMS_ID = 2;
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.dradenix.phone.tencent" , "alarm", ALARMS);
        uriMatcher.addURI("com.dradenix.phone.tencent" , "alarm/#", ALARMS_ID);
    }

    /**
     * This method initializes the contentprovider 
     */
    @Override
    public boolean onCreate() {

        dbHelper = new DatabaseHelper(getContext());
        // Opens one database at create time. Every query, insert, update and delete uses this same
        // handle.
        database = dbHelper.getReadableDatabase();
        return true;
    }

    /**
     * Create a basic query but match the string to a defined id
     * 
     * @param uri to specify a specific resource or table to query
     * @param projection A list of which columns to return. Passing null will return all columns, which is inefficient.
     * @param selection A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE
     *            itself). Passing null will return all rows for the given URI.
     * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs, in
     *            the order that they appear in the selection. The values will be bound as Strings.
     * @param sortOrder How to order the rows, formatted as an SQL ORDER BY clause (excluding the ORDER BY itself).
     *            Passing null will use the default sort order, which may be unordered.
     * @return the resulting Cursor, or null if the query failed
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();  
        switch (uriMatcher.match(uri)) {
        case ALARMS:
            qb.setTables("alarms");
            break;
            
            
        case ALARMS_ID:
            qb.setTables("alarms");
            qb.appendWhere( AlarmData.Columns._ID + "=");
            // Path segment 1 is the row id. The "#" in the matcher accepts only digits there.
            qb.appendWhere(uri.getPathSegments().get(1));
            break;

        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
        // The caller's selection is combined with AND with the id clause for single-row URIs.
        Cursor c = qb.query( database, projection, selection, selectionArgs, null, null, sortOrder);
        
        
        if(c == null) {
            MojiLog.debug(logTag, "AlarmsData.query: failed");
        } else {
            // Lets cursors over this URI refresh when notifyChange is called for it.
            c.setNotificationUri ( getContext().getContentResolver(), uri );
        }
        
        return c;
    }

    @Override
    public String getType(Uri uri) {
        String type;
        switch (uriMatcher.match(uri)) {
        case ALARMS:
            type = "vnd.android.cursor.dir/alarms";
            break;
        case ALARMS_ID:
            type = "vnd.android.cursor.item/alarms";
            break;
        default:
            throw new IllegalArgumentException("Unknown URL");    
        }
        return type;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selectionStr, String[] selectionArgs) {
        int count;
        String where;
        switch (uriMatcher.match(uri)) {
        // Only single-row updates are accepted. The whole-table URI throws, and selectionStr and
        // selectionArgs are not used.
        case ALARMS_ID:
            String alarmID = uri.getPathSegments().get(1);
            long rowId = Long.parseLong(alarmID);
            where = "_id=" + rowId ;
                count = database.update( "alarms", values, where, null);
                MojiLog.debug(logTag, "notifyChange() rowId: " + rowId + " url " + uri);
                getContext().getContentResolver().notifyChange(uri, null);
                return count;

        default:
            throw new UnsupportedOperationException(
                    "Cannot update URL: " + uri);            
        }

       
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (uriMatcher.match(uri) != ALARMS) {
            throw new IllegalArgumentException("Cannot insert into URL: " + uri);
        }
        // Insert a new row and returns it's ID
        values = new ContentValues(values);
        // Naming the message column lets an empty values set still insert a row, with a null
        // message.
        long rowId = database.insert("alarms", AlarmData.Columns.ALARM_MESSAGE, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }

        MojiLog.debug(logTag, "Added alarm rowId = " + rowId);

        Uri newUri = ContentUris.withAppendedId(AlarmData.Columns.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(newUri, null);
        
        return newUri;
        
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        String alarmID;
        int count = 0;
        // An unmatched URI deletes nothing but still sends a notification and returns 0.
        switch (uriMatcher.match(uri)) {
        case ALARMS:
            // Delete requested rows
            count = database.delete("alarms", where, whereArgs);
            break;
        case ALARMS_ID:
            // For one row, the id is combined with any caller filter, so a row must meet both to
            // be deleted.
            alarmID = uri.getPathSegments().get(1);
            where = TextUtils.isEmpty( where ) ? AlarmData.Columns._ID + "=" + alarmID : AlarmData.Columns._ID + "=" + alarmID + " AND (" + where + ")";
            count = database.delete( "alarms", where, whereArgs);
            break;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
    

    /**
     * Here we close the database connection
     */
    @Override
    public void shutdown() {
        if (database != null)
            database.close();
        super.shutdown();
    }
    
    
    /**
     * This class is used to create or upgrade the database. It updates the table by dropping and initialising it
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Instantiates a new Database helper.
         * 
         * @see SQLiteOpenHelper
         * @param c the context
         */
        public DatabaseHelper(Context c) {
            // Raising the version runs onUpgrade, which drops every stored alarm.
            super(c, "alarms.db" , null, 5);
        }

        /**
         * Creates the alarms table.
         * 
         * @param db A r/w SQLite Database
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            // Table column order equals PROJECTION, so a null projection also fits the cursor
            // indexes in AlarmData.Columns.
            db.execSQL("CREATE TABLE alarms (_id INTEGER PRIMARY KEY,"
                    + "hour INTEGER, minutes INTEGER, daysofweek INTEGER, alarmtime INTEGER, enabled INTEGER, vibrate INTEGER, message TEXT );");
        }

        /**
         * This method is called when the table needs upgrading
         * 
         * @param db A r/w SQLite Database
         * @param oldV The oldV
         * @param newV The newV
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
            MojiLog.verbose(logTag, "Upgrading alarms database from version " + oldV + " to " + newV + ", which will destroy all old data");
            db.execSQL("DROP TABLE IF EXISTS alarms");
            onCreate(db);
        }
    }

}
