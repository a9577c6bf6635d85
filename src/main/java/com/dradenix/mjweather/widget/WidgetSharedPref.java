/*
 * A lazily created singleton that wraps one private preference file, with string and int reads and
 * writes.
 */
package com.dradenix.mjweather.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class WidgetSharedPref {
	private static WidgetSharedPref instance;

	private SharedPreferences preferences;
	private Context context;

	/**
	 * Must run before any put or get, because preferences stays null until then; a later call
	 * rebinds to the new context.
	 */
	public void init(Context context) {
		this.context = context;
		preferences = this.context.getSharedPreferences("moji_share_file_widget", Context.MODE_PRIVATE);
	}

	private WidgetSharedPref() {
	}

	public static synchronized WidgetSharedPref getInstance() {
		if (instance == null) {
			instance = new WidgetSharedPref();
		}
		return instance;
	}

	/**
	 * apply updates the in-memory values at once and writes the file in the background, so a
	 * following get sees the new value.
	 */
	public void putString2(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putInt2(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
}
