/*
 * Lists the app's language choices, each with a Locale and two string resource ids. Names are
 * stored as text: containsName and getLanguageByName turn a saved name back into a constant, and
 * getSystemLanguageTag builds such a name from the device locale.
 */
package com.dradenix.mjweather.data.enumdata;

import android.content.res.Configuration;
import android.content.res.Resources;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

import java.util.Locale;

/**
 * 语言
 */

public enum LANGUAGE {

	/**
	 * DEFAULT carries a null Locale, so getLocale callers must handle null for it.
	 */
	DEFAULT(null, R.string.follow_os, R.string.clear),
	CN(Locale.CHINA, R.string.language_cn, R.string.language_desc_cn),
	HK(new Locale("zh", "HK"), R.string.language_hk, R.string.language_desc_hk),
	TW(Locale.TAIWAN, R.string.language_tw, R.string.language_desc_tw);

	private Locale mLocale;
	private int mNameId;
	private int mDescId;

	private LANGUAGE(Locale locale, int nameId, int descId) {
		mLocale = locale;
		mNameId = nameId;
		mDescId = descId;
	}

	public Locale getLocale() {
		return mLocale;
	}

	public int getDescId() {
		return mDescId;
	}

	public int getNameId() {
		return mNameId;
	}

	public static boolean containsName(String tag) {
		for (LANGUAGE language : values()) {
			if (language.name().equals(tag))
				return true;
		}

		return false;
	}

	/**
	 * An unknown tag or null falls back to DEFAULT, so to tell a real match from the fallback,
	 * call containsName first.
	 */
	public static LANGUAGE getLanguageByName(String tag) {
		for (LANGUAGE language : values()) {
			if (language.name().equals(tag))
				return language;
		}

		return LANGUAGE.DEFAULT;
	}
	
	/**
	 * 获取系统语言
	 * 
	 * @return 系统语言名，中文时对应 {@link LANGUAGE} 的名称
	 */
	public static String getSystemLanguageTag() {
		Resources resources = Gl.Ct().getResources();
		Configuration configuration = resources.getConfiguration();
		Locale locale = configuration.locale;

		// The language is upper-cased, so English gives "EN". That matches no constant, and
		// getLanguageByName would turn it into DEFAULT.
		String systemLanguage = locale.getLanguage().toUpperCase(locale);
		String systemCountry = locale.getCountry();

		// 针对香港和台湾做特殊处理
		if ("zh".equalsIgnoreCase(systemLanguage)) {
			if ("HK".equalsIgnoreCase(systemCountry)) {
				systemLanguage = HK.name();
			} else if ("TW".equalsIgnoreCase(systemCountry)) {
				systemLanguage = TW.name();
			} else {
				systemLanguage = CN.name();
			}
		}

		return systemLanguage;
	}
}
