/*
 * Builds two lookup tables that turn an enum constant's ordinal into a small case number, one for
 * CityWeatherInfo.ShowType and one for SkinInfo.BitmapContentType. Both are filled once, when the
 * class initialises. A caller indexes a table with constant.ordinal() and branches on the result.
 * Any constant not assigned here reads as 0, the array default, so 0 means no specific case. Each
 * assignment is guarded on its own, so a constant missing from the enum at run time loses only its
 * own slot.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

class ShowTypeBitmapSwitchMap {
	/**
	 * Sized from ShowType.values().length so every ordinal is a valid index. Only
	 * ST_NEED_BE_UPDATE is given a case (1); every other show type reads 0.
	 */
	static final int[] SHOW_TYPE_CASES = new int[CityWeatherInfo.ShowType.values().length];
	/**
	 * Assigned inside the static block, after the ShowType table, rather than inline. Its length
	 * matches BitmapContentType.values() so that every ordinal stays in range.
	 */
	static final int[] BITMAP_CONTENT_TYPE_CASES;

	static {
		// Referring to an enum constant that the loaded enum class lacks throws NoSuchFieldError.
		// Catching it leaves that slot at 0 and lets the remaining entries still be filled,
		// instead of failing class initialisation.
		try {
			SHOW_TYPE_CASES[CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];
		try {
			// Case numbers run from 1 to 41 in a fixed order that does not depend on the enum's
			// own ordinals. CT_CUSTOM is 1, then the plain icon set takes 2 to 13 in the order
			// current, 00_12, day 1 to 5 and night 1 to 5.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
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
			// The TYPE2 and TYPE3 variants of the current and 00_12 icons take 14 to 17, between
			// the plain set and the ICON1 set.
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
			// The ICON1 set repeats the twelve-slot layout from 18: current is 18, 00_12 is 19,
			// day n is 19 + n and night n is 24 + n, so DAY_3 gives 22 and NIGHT_5 gives 29.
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
			// The ICON2 set follows the same layout from 30, so day n is 31 + n and night n is 36
			// + n. NIGHT_5 at 41 is the highest case number.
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
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
		} catch (NoSuchFieldError e) {}
	}
}
