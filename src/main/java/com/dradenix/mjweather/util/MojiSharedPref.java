/*
 * Keeps one shared instance that reads and writes strings in a private preferences file. pref()
 * opens the default file on the application context the first time it is needed, unless init chose
 * another file first. Writes use apply, so they change the in-memory values at once and reach disk
 * in the background.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenix.mjweather.Gl;

/**
 * Process-wide string store in the "moji_share_file" preferences file. Without an init it opens
 * that file on the application context.
 */
public class MojiSharedPref {

    private static MojiSharedPref instance;
    private SharedPreferences sharedPreferences;

    private MojiSharedPref() {
    }

    /**
     * Synchronized so that callers arriving at the same time on first use still share one
     * instance.
     */
    public static synchronized MojiSharedPref getInstance() {
        if (instance == null) {
            instance = new MojiSharedPref();
        }
        return instance;
    }

    /**
     * Every later read and write goes to the named file.
     */
    public void init(Context context, String prefName) {
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private SharedPreferences pref() {
        if (sharedPreferences == null) {
            init(Gl.Ct(), "moji_share_file");
        }
        return sharedPreferences;
    }

    public void putString(String key, String value) {
        pref().edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        putString(key, value);
    }

    public void saveString(String key, String value) {
        putString(key, value);
    }

    public String getString(String key, String defaultValue) {
        return pref().getString(key, defaultValue);
    }

    public void clear() {
        pref().edit().clear().apply();
    }
}
