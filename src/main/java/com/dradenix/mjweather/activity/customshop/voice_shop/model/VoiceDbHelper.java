/*
 * Caches voice pack records in one SQLite table, each row keyed by the entity id, with an insert
 * timestamp and the whole VoiceData stored as a Java-serialized blob. Writers (addItemToDb,
 * deleteById) take the write side of a static read-write lock and readers take the read side, so
 * all helper instances coordinate through it. Methods open the database per call and close it
 * before releasing the lock. voiceToByte and ByteToVoice convert between VoiceData and the blob
 * column.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoicePathManger;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 特色语音包数据库缓存
 */

public class VoiceDbHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "voice_cache";

    private static final Object TAG = VoiceDbHelper.class.getSimpleName();

    /**
     * Because id is the primary key, INSERT OR REPLACE on an existing id overwrites that row;
     * insertTime drives the newest-first listing, and entity is the blob at column index 2.
     */
    private static final String CREATE = "CREATE TABLE " +
            "voice_cache" +
            "(" + "id" + " INTEGER PRIMARY KEY NOT NULL," +
            "insertTime" + " INTEGER " + "," + "entity" + " BLOB)";

    /**
     * Static, so every VoiceDbHelper instance in the process shares this one lock.
     */
    private static ReadWriteLock sReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Uses the application context so the helper holds no shorter-lived context; the file is
     * voice_cache.db3 at schema version 1.
     */
    public VoiceDbHelper(Context context) {
        super(context.getApplicationContext(), "voice_cache.db3", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE);
    }

    /**
     * The version passed to the constructor is fixed at 1, so no upgrade path runs with these
     * arguments.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    /**
     * Reads only the id column under the read lock and filters each row with the file check
     * described below. On any exception the partly filled set is returned instead of throwing; for
     * example, two matching rows read before a failure yield a set of those two ids.
     */
    public Set<Integer> getLocalVoiceIdList() {
        sReadWriteLock.readLock().lock();
        final Set<Integer> ids = new HashSet<>();
        try {
            SQLiteDatabase db = getReadableDatabase();

            Cursor query = db.rawQuery("SELECT " + "id" + "  FROM " + TABLE_NAME, null);

            while (query.moveToNext()) {
                final int current = query.getInt(0);
                //只保留本地存在压缩包的语音包，以及 id 为 1 的语音包
                if (new File(VoicePathManger.getInstance().getVoiceDir(current), "voice.zip").exists() || current == 1) {
                    ids.add(current);
                }
            }
            query.close();
            db.close();
        } catch (Exception e) {
            return ids;
        } finally {
            sReadWriteLock.readLock().unlock();
        }
        return ids;
    }

    /**
     * Stores or overwrites the row for voice.getEntity().getId() with the current time as
     * insertTime, which moves that voice to the front of getLocalVoiceData's order. It holds both
     * the instance monitor and the static write lock. Exceptions, such as a null entity, propagate
     * after the finally block closes the database and unlocks.
     */
    public synchronized void addItemToDb(VoiceData voice) {
        sReadWriteLock.writeLock().lock();

        SQLiteDatabase db = null;
        try {
            db = getWritableDatabase();
            // Positional values follow the table's column order: id, insertTime, entity.
            String sql = "INSERT OR REPLACE INTO " + TABLE_NAME + " VALUES(?,?,?)";
            db.execSQL(sql, new Object[]{
                    voice.getEntity().getId(),
                    System.currentTimeMillis(),
                    voiceToByte(voice)
            });
        } finally {
            if (db != null) {
                db.close();
            }
            sReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Serializes the whole VoiceData graph to bytes; any failure is logged and null is returned,
     * in which case addItemToDb stores a null entity blob.
     */
    public static byte[] voiceToByte(VoiceData voice) {
        byte[] buf = null;
        ObjectOutputStream objectOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(voice);
            buf = byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            MojiLog.errorThrowable("VoiceData failed to convert", e);
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(TAG, "VoiceData close ByteArrayOutputStream failed",
                            e);
                }
            }
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception e) {
                    MojiLog.errorWithObjectException(TAG, "VoiceData close ObjectOutputStream failed",
                            e);
                }
            }
        }
        return buf;
    }

    /**
     * Inverse of voiceToByte: a null buf, unreadable bytes or an object of another class are
     * logged and yield null, so callers can receive null entries.
     */
    private VoiceData ByteToVoice(byte[] buf) {
        VoiceData b = null;
        ObjectInputStream objectInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(buf);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            b = (VoiceData) objectInputStream.readObject();
        } catch (Throwable e) {
            MojiLog.errorThrowable("VoiceData failed to convert", e);
        } finally {
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e) {
                    MojiLog.errorThrowable("VoiceData failed to close ByteArrayInputStream", e);
                }
            }
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Exception e) {
                    MojiLog.errorThrowable("VoiceData failed to close ObjectInputStream", e);
                }
            }
        }
        return b;
    }

    /**
     * Returns every cached VoiceData, newest insert first. An exception stops the scan and returns
     * the rows read so far, and blobs that fail to deserialize are added as null elements.
     */
    public List<VoiceData> getLocalVoiceData() {
        sReadWriteLock.readLock().lock();
        Cursor cursor = null;
        List<VoiceData> result = new ArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = getReadableDatabase();
            cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " ORDER BY insertTime DESC", null);
            while (cursor.moveToNext()) {
                // Column 2 is entity, since SELECT * returns id, insertTime and entity in schema
                // order.
                VoiceData p = ByteToVoice(cursor.getBlob(2));
                result.add(p);
            }
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            sReadWriteLock.readLock().unlock();
        }
        return result;
    }

    /**
     * Removes only the cache row for id under the write lock, and deleting an absent id changes
     * nothing. Exceptions propagate after cleanup.
     */
    public void deleteById(int id) {
        sReadWriteLock.writeLock().lock();
        SQLiteDatabase cacheWritableDb = null;
        try {
            cacheWritableDb = getWritableDatabase();
            cacheWritableDb.execSQL("DELETE FROM " + TABLE_NAME + " WHERE id = ?", new Object[]{id});
        } finally {
            if (cacheWritableDb != null) {
                cacheWritableDb.close();
            }
            sReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Returns null when no row has this id or its blob fails to deserialize; query exceptions
     * propagate after the cursor and database are closed.
     */
    @Nullable
    public VoiceData getVoiceDataById(int id) {
        sReadWriteLock.readLock().lock();
        SQLiteDatabase cacheDb = null;
        Cursor cur = null;
        VoiceData notification = null;
        try {
            cacheDb = getReadableDatabase();
            // rawQuery takes string arguments, so the id is bound as text, and SQLite's integer
            // affinity on the id column converts it for the comparison.
            cur = cacheDb.rawQuery("SELECT * FROM " + TABLE_NAME + " WHERE id = ?", new String[]{String.valueOf(id)});
            if (cur.moveToFirst()) {
                notification = ByteToVoice(cur.getBlob(2));
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
            if (cacheDb != null) {
                cacheDb.close();
            }
            sReadWriteLock.readLock().unlock();
        }
        return notification;
    }
}
