/*
 * Turns enum constants into small case numbers for switches in the image widget code. Each table
 * is indexed by an enum's ordinal and holds that constant's case label, or 0 when it has none. The
 * tables are filled in the static initializer when the class is first used. Lookups read
 * TABLE[value.ordinal()].
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

// Ordinal lookup tables used by switches over ShowType and BitmapContentType
class ImageWidgetSwitchMap3 {
	/**
	 * Sized from ShowType.values() at run time, so any constant's ordinal is a valid index. Only
	 * ST_NEED_BE_UPDATE gets case 1; every other ShowType slot keeps the default 0, which matches
	 * none of the labels.
	 */
	static final int[] SHOW_TYPE_CASES = new int[CityWeatherInfo.ShowType.values().length];
	/**
	 * Declared final with no initializer, so the static block below must assign it exactly once,
	 * and before any entry is written.
	 */
	static final int[] BITMAP_CONTENT_TYPE_CASES;

	static {
		// Each write sits in its own try. If a constant is missing from the enum at run time,
		// NoSuchFieldError is thrown only for that entry and swallowed. Its slot stays 0 and the
		// remaining entries are still filled.
		try {
			SHOW_TYPE_CASES[CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		// Must precede the writes below. Writing to a null array would throw NullPointerException,
		// which these handlers do not catch, so class initialization would fail.
		BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];
		try {
			// Case numbers run from 1 to 41 in the order written here, not in ordinal order. For
			// example, if CT_CUSTOM had ordinal 5, slot 5 would hold 1 and a switch on CT_CUSTOM
			// would take case 1.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			// Cases 2 to 17 cover the constants with no numeric icon suffix: current, 00_12, days
			// 1 to 5, nights 1 to 5, then the TYPE2 and TYPE3 pairs.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_CURRENT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_00_12.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_1.ordinal()] = 4;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_2.ordinal()] = 5;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_3.ordinal()] = 6;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_4.ordinal()] = 7;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_DAY_5.ordinal()] = 8;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_1.ordinal()] = 9;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_2.ordinal()] = 10;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_3.ordinal()] = 11;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_4.ordinal()] = 12;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_NIGHT_5.ordinal()] = 13;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_00_12_TYPE2.ordinal()] = 14;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_CURRENT_TYPE2.ordinal()] = 15;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_00_12_TYPE3.ordinal()] = 16;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_CURRENT_TYPE3.ordinal()] = 17;
		} catch (NoSuchFieldError e) {}
		try {
			// Cases 18 to 29 repeat the current, 00_12, day 1-5 and night 1-5 layout for the ICON1
			// constants.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_CURRENT.ordinal()] = 18;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_00_12.ordinal()] = 19;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_1.ordinal()] = 20;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_2.ordinal()] = 21;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_3.ordinal()] = 22;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_4.ordinal()] = 23;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_DAY_5.ordinal()] = 24;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_1.ordinal()] = 25;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_2.ordinal()] = 26;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_3.ordinal()] = 27;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_4.ordinal()] = 28;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON1_FORECAST_NIGHT_5.ordinal()] = 29;
		} catch (NoSuchFieldError e) {}
		try {
			// The ICON2 constants follow the same twelve-entry layout from case 30. A new entry
			// needs an unused number, such as 42, because two constants sharing a number would
			// reach the same case.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_CURRENT.ordinal()] = 30;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_00_12.ordinal()] = 31;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_1.ordinal()] = 32;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_2.ordinal()] = 33;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_3.ordinal()] = 34;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_4.ordinal()] = 35;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_DAY_5.ordinal()] = 36;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_1.ordinal()] = 37;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_2.ordinal()] = 38;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_3.ordinal()] = 39;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_4.ordinal()] = 40;
		} catch (NoSuchFieldError e) {}
		try {
			// Last entry, case 41. Any BitmapContentType constant not listed in this block keeps
			// 0.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
		} catch (NoSuchFieldError e) {}
	}
}
