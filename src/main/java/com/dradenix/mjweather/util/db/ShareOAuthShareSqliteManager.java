/*
 * Keeps the microblog accounts bound for sharing in one SQLite table and answers lookups by
 * channel, user name or sharing state. A nested helper creates the table the first time the file
 * is opened. The manager opens a writable handle lazily through db() and reuses it until close();
 * the next call after that opens it again. Writes are parameterized statements, and every read
 * goes through query(), which maps each row by column position into a Blog in Id order. Several
 * public methods are aliases that delegate to one implementation.
 */
package com.dradenix.mjweather.util.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.Blog;
import com.dradenix.mjweather.util.blogs.ShareMicroBlogUtil;

import java.util.ArrayList;

/**
 * The microblog accounts bound for sharing, one row per account: user name, password (empty for
 * OAuth), channel (ShareMicroBlogUtil.ChannelType name), whether sharing is on, and the account's
 * id on the microblog.
 */
public class ShareOAuthShareSqliteManager {

    /**
     * Concatenated into every SQL string, so it must stay a fixed identifier; only values go
     * through ? placeholders.
     */
    private static final String TABLE = "ShareAccount";

    private final ShareAccountDBHelper helper;
    private SQLiteDatabase database;

    static class ShareAccountDBHelper extends SQLiteOpenHelper {
        ShareAccountDBHelper(Context context) {
            // onCreate runs only when mojishare.db does not yet exist; an existing file at version
            // 1 is opened as is.
            super(context, "mojishare.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The column order here matches the select list in query() and the indexes in read().
            // Id is AUTOINCREMENT, so a later insert always gets a larger Id.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + "("
                    + "Id integer PRIMARY KEY AUTOINCREMENT NOT NULL, "
                    + "UserName varchar(100), "
                    + "Password varchar(100), "
                    + "ShareType varchar(40), "
                    + "Available integer, "
                    + "BlogId varchar(100))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public ShareOAuthShareSqliteManager(Context context) {
        // The application context is preferred so the helper does not hold on to a shorter-lived
        // context; the given context is used when getApplicationContext() returns null.
        helper = new ShareAccountDBHelper(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    private SQLiteDatabase db() {
        // Opens again when there was never a handle or it was closed since, so calls made after
        // close() still work.
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
        return database;
    }

    public void close() {
        if (database != null && database.isOpen()) {
            database.close();
        }
        // Cleared so that the next db() call opens a fresh handle instead of returning the closed
        // one.
        database = null;
        helper.close();
    }

    public void closeDatabase() {
        close();
    }

    // ---------------------------------------------------------------- writes

    public void insertAccount(String userName, String password, String shareType, boolean available, String blogId) {
        // Available is stored as 1 or 0, which getAuthorizedBlogs matches on. Nothing stops
        // duplicates: inserting the same user and channel twice adds a second row.
        db().execSQL("insert into " + TABLE + " (UserName, Password, ShareType, Available, BlogId) values(?,?,?,?,?)",
                new Object[]{userName, password, shareType, available ? 1 : 0, blogId});
    }

    public void insertBlog(String userName, String password, String shareType, boolean available, String blogId) {
        insertAccount(userName, password, shareType, available, blogId);
    }

    public void deleteAccountByShareType(String shareType) {
        // Removes every account of the channel, whatever its user name.
        db().execSQL("delete from " + TABLE + " where ShareType=?", new Object[]{shareType});
    }

    /** Sets the microblog id of the account. */
    public void updateBlogId(String userName, String shareType, String blogId) {
        // Changes each row that matches both name and channel; with no match nothing changes and
        // nothing is reported.
        db().execSQL("update " + TABLE + " set BlogId=? where UserName=? and ShareType=?",
                new Object[]{blogId, userName, shareType});
    }

    /** Sets whether the account's channel shares automatically. */
    public void updateAutoShare(String userName, String shareType, boolean available) {
        db().execSQL("update " + TABLE + " set Available=? where UserName=? and ShareType=?",
                new Object[]{available ? 1 : 0, userName, shareType});
    }

    public void updateUid(String userName, String shareType, String uid) {
        updateBlogId(userName, shareType, uid);
    }

    /** Records in the settings which channels have an account bound. */
    public void saveAccounts() {
        // The loop index is the channel's position in values() and is passed as the slot number.
        // Only unbound channels are written: with channels A, B, C and only B bound, the calls are
        // for 0 and 2.
        ShareMicroBlogUtil.ChannelType[] types = ShareMicroBlogUtil.ChannelType.values();
        for (int i = 0; i < types.length; i++) {
            if (getAccountByShareType(types[i].toString()) == null) {
                Gl.saveIsShareToBlog(i, false);
            }
        }
    }

    // ---------------------------------------------------------------- reads

    public boolean isAccountExist(String userName, String shareType) {
        Cursor c = db().rawQuery("select count(*) from " + TABLE + " where UserName=? and ShareType=?",
                new String[]{userName, shareType});
        try {
            // count(*) yields exactly one row, so this is true when one or more rows match,
            // duplicates included.
            return c.moveToFirst() && c.getLong(0) > 0;
        } finally {
            c.close();
        }
    }

    public boolean existBlog(String userName, String shareType) {
        return isAccountExist(userName, shareType);
    }

    private static Blog read(Cursor c) {
        Blog blog = new Blog();
        // Indexes 0 to 5 depend on the exact select list in query(); change both together.
        blog.id = c.getInt(0);
        blog.userName = c.getString(1);
        blog.userPassword = c.getString(2);
        blog.shareAccountType = c.getString(3);
        blog.available = c.getInt(4);
        blog.blogId = c.getString(5);
        // Marks the Blog as read from a row, unlike the new Blog() that getBlogByType returns when
        // none is found.
        blog.shareTypeExist = true;
        return blog;
    }

    private ArrayList<Blog> query(String where, String[] args) {
        ArrayList<Blog> list = new ArrayList<Blog>();
        // The where text is appended as given, so callers put values into args through ?
        // placeholders. Sorting by Id returns rows in insertion order.
        Cursor c = db().rawQuery("select Id, UserName, Password, ShareType, Available, BlogId from " + TABLE
                + (where == null ? "" : " where " + where) + " order by Id", args);
        try {
            while (c.moveToNext()) {
                list.add(read(c));
            }
        } finally {
            // Closed in finally so the cursor is released even if reading a row throws.
            c.close();
        }
        return list;
    }

    public ArrayList<Blog> queryAllAccounts() {
        return query(null, null);
    }

    public ArrayList<Blog> queryAllBlogs() { return queryAllAccounts(); }

    public ArrayList<Blog> getAllBlogs() { return queryAllAccounts(); }

    public ArrayList<Blog> getAllAccounts() { return queryAllAccounts(); }

    public ArrayList<Blog> getBlogList() { return queryAllAccounts(); }

    /** The accounts with sharing on. */
    public ArrayList<Blog> getAuthorizedBlogs() {
        return query("Available=1", null);
    }

    /** The (last bound) account of the channel, or null. */
    public Blog getAccountByShareType(String shareType) {
        ArrayList<Blog> list = query("ShareType=?", new String[]{shareType});
        // When a channel has several rows, the one with the highest Id wins: rows with Id 3 and 7
        // give Id 7.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public Blog getBlog(String shareType) { return getAccountByShareType(shareType); }

    /** The account of the channel; with none bound, a Blog whose shareTypeExist is false. */
    public Blog getBlogByType(String shareType) {
        Blog blog = getAccountByShareType(shareType);
        return blog == null ? new Blog() : blog;
    }

    public Blog queryByChannel(String shareType) { return getAccountByShareType(shareType); }

    public String getNickNameByType(String shareType) {
        Blog blog = getAccountByShareType(shareType);
        // Null both when no account is bound and when the stored UserName is null.
        return blog == null ? null : blog.userName;
    }
}
