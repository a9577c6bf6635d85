/*
 * Stores credit-task status in a local SQLite table through the inner CreditDBHelper. Each public
 * method opens the database, runs one statement or query, and then closes both the database and
 * the helper in finally. The methods are synchronized on the instance, so calls on one instance
 * never overlap. ReInsertNewTasks replaces all rows while keeping each type's stored LastTime, and
 * updateLastTime and resetLastTimes change only that column. Errors are logged rather than thrown,
 * so getTask yields null and countTasks yields 0 on failure.
 */
package com.dradenix.mjweather.util.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.credit.TaskStatus;
import com.dradenix.mjweather.data.forum.CreditTaskType;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

public class CreditSqlite {

	private static final String tag = CreditSqlite.class.getSimpleName();
	/**
	 * One helper per instance. It is closed after every call and reopened by the next
	 * getWritableDatabase or getReadableDatabase.
	 */
	private final CreditDBHelper dbHelper = new CreditDBHelper();

    /**
     * 重新插入新的任务
     * @param newTasks List<TaskStatus>
     */
	public synchronized void ReInsertNewTasks(List<TaskStatus> newTasks) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// A null or empty list returns early, so the stored tasks are kept rather than cleared.
		if (newTasks == null || newTasks.isEmpty())
			return;
		try {
			db = dbHelper.getWritableDatabase();
			// The read, the delete and all inserts commit together. If any step throws,
			// setTransactionSuccessful is skipped and endTransaction rolls back, leaving the old
			// rows in place.
			db.beginTransaction();
            // Maps each type to its LastTime, read before the delete wipes the table.
            SparseArray<Long> pastLastTimes = new SparseArray<Long>();
			cursor = db.rawQuery("SELECT Type, LastTime FROM CreditTask;", null);
			while (cursor.moveToNext()) {
                int type = cursor.getInt(0);
                long lastTime = cursor.getLong(1);
                pastLastTimes.put(type, lastTime);
			}
            cursor.close();
			db.execSQL("DELETE FROM CreditTask;");
			for (TaskStatus taskStatus : newTasks) {
                 long lastTime = 0;
                 // A type with no earlier row starts at 0; e.g. a stored type 3 with LastTime 1000
                 // is reinserted with 1000. Since Type is the primary key, a repeated type in
                 // newTasks fails the insert and rolls back the transaction.
                 Long result = pastLastTimes.get(taskStatus.type);
                 if (result != null) {
                     lastTime = result;
                 }
				 db.execSQL("INSERT INTO CreditTask (Type, TaskName, TaskDone, TaskPoints, LastTime) VALUES(?,?,?,?,?);",
                         new Object[] { taskStatus.type, taskStatus.name, taskStatus.is_done, taskStatus.points, lastTime });
			}
			db.setTransactionSuccessful();
            pastLastTimes.clear();
		} catch (Exception e) {
			MojiLog.logException(tag, e);
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if (db != null) {
				// endTransaction has to run before close, so the transaction is finished on the
				// open connection.
				db.endTransaction();
				db.close();
			}
			dbHelper.close();
		}
	}

    /**
     * 删除某种任务
     * @param type int
     */
	public synchronized void deleteTask(int type) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("DELETE FROM CreditTask WHERE Type=?;", new String[] { String.valueOf(type) });
		} catch (Exception e) {
			MojiLog.logException(tag, e);
		} finally {
			if (db != null)
				db.close();
			dbHelper.close();
		}
	}

    /**
     * 获取表的条目数
     * @return int
     */
    public synchronized int countTasks() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        int count = 0;
        try {
            db = dbHelper.getReadableDatabase();
            cursor = db.rawQuery("SELECT count(*) FROM CreditTask;", null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            MojiLog.logException(tag, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null)
                db.close();
            dbHelper.close();
        }
        return count;
    }

    /**
     * 通过任务类型获取TaskStatus对象
     * @param type int
     * @return TaskStatus
     */
	public synchronized TaskStatus getTask(int type) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		TaskStatus ts = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("SELECT * FROM CreditTask WHERE Type=?;", new String[] { String.valueOf(type) });
			if (cursor.moveToFirst()) {
				// Reads by position and relies on the CREATE TABLE order: 0 Type, 1 TaskName, 2
				// TaskDone, 3 TaskPoints, 4 LastTime. A TaskDone of 1 means done.
				ts = new TaskStatus(cursor.getString(1), cursor.getInt(2) == 1);
				ts.points = cursor.getInt(3);
				ts.type = cursor.getInt(0);
                ts.lastDone = cursor.getLong(4);
			}
		} catch (Exception e) {
			MojiLog.logException(tag, e);
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null)
				db.close();
			dbHelper.close();
		}
		return ts;
	}

    /**
     * 更新上一次任务完成的时间戳
     * @param type int
     * @param currentTime long
     */
    public synchronized void updateLastTime(int type, long currentTime) {
        SQLiteDatabase db = null;
        // Accepts types from 0 to CreditTaskType.ERROR.taskType inclusive and non-negative times;
        // anything else is ignored.
        if (type < 0 || type > CreditTaskType.ERROR.taskType || currentTime < 0) {
            return;
        }
        try {
            db = dbHelper.getWritableDatabase();
            // Changes an existing row only; a type with no row is not inserted.
            db.execSQL("UPDATE CreditTask SET LastTime = ? WHERE Type=?;", new String[]{String.valueOf(currentTime), String.valueOf(type)});
        } catch (Exception e) {
            MojiLog.logException(tag, e);
        } finally {
            if (db != null)
                db.close();
            dbHelper.close();
        }
    }

    /**
     * 更新记录的上一次完成的时间为0
     */
    public synchronized void resetLastTimes() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getWritableDatabase();
            db.execSQL("UPDATE CreditTask SET LastTime = ?;", new String[]{String.valueOf(0)});
        } catch (Exception e) {
            MojiLog.logException(tag, e);
        } finally {
            if (db != null)
                db.close();
            dbHelper.close();
        }
    }

	public class CreditDBHelper extends SQLiteOpenHelper {

		public CreditDBHelper() {
			// The constructor takes no Context and uses the app context from Gl, so the same file,
			// creditask.db at version 1, is shared by every instance.
			super(Gl.getAppContext(), "creditask.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
            // TaskDone 0:未完成 1:已完成
			String sql = "CREATE TABLE IF NOT EXISTS CreditTask(Type INTEGER PRIMARY KEY NOT NULL, TaskName VARCHAR(50)" +
                    " NOT NULL, TaskDone INTEGER, TaskPoints INTEGER, LastTime INTEGER);";
			// Type is the primary key, so each task type has at most one row.
			db.execSQL(sql);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops the table and recreates it empty, losing all stored tasks
			// and times.
			if (oldVersion != newVersion) {
				db.execSQL("DROP TABLE IF EXISTS CreditTask;");
				onCreate(db);
			}
		}

	}

}
