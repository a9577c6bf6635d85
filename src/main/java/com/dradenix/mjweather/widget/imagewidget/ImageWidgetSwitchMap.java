/*
 * Translates constants of two enums, CityWeatherInfo.ShowType and SkinInfo.BitmapContentType, into
 * small fixed case numbers, so that code can branch on a stable int instead of on the constant
 * itself. Each array is indexed by a constant's ordinal and holds that constant's case number,
 * with 0 left in any slot that was never assigned. Both tables are filled once, in the static
 * initializer, when the class is first initialized, and are read-only after that. Each assignment
 * sits in its own try block, so a single missing constant leaves only its own slot at 0 and does
 * not stop the rest of the table or the class from loading.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

/**
 * Ordinal lookup tables used by switch statements over CityWeatherInfo.ShowType
 * and SkinInfo.BitmapContentType.
 */
class ImageWidgetSwitchMap {
	/**
	 * Sized from values().length, so every ordinal of ShowType is a valid index; only
	 * ST_NEED_BE_UPDATE is mapped (to 1), and every other ShowType constant reads as 0.
	 */
	static final int[] SHOW_TYPE_CASES = new int[CityWeatherInfo.ShowType.values().length];
	/**
	 * Blank final, assigned exactly once inside the static block below, after the ShowType table
	 * has been filled.
	 */
	static final int[] BITMAP_CONTENT_TYPE_CASES;

	static {
		// If the running ShowType enum has no ST_NEED_BE_UPDATE constant, a NoSuchFieldError is
		// thrown and swallowed here. That slot then stays 0, a number no case in these tables
		// uses.
		try {
			SHOW_TYPE_CASES[CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		// Sizing from values().length means constants added to the enum later still get a valid
		// slot, holding 0 until a line below maps them.
		BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];
		try {
			// Case numbers start at 1 so that the array's default 0 can mean "not mapped".
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			// The number each constant gets comes from the order of these lines, not from its
			// ordinal. For example, if CT_WEATHER_ICON_CURRENT had ordinal 5, then
			// BITMAP_CONTENT_TYPE_CASES[5] would be 2.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_CURRENT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {}
		try {
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_00_12.ordinal()] = 3;
		} catch (NoSuchFieldError e) {}
		try {
			// Day forecasts 1 to 5 take case numbers 4 through 8, in day order.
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
			// Night forecasts 1 to 5 take case numbers 9 through 13.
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
			// The TYPE2 and TYPE3 variants of the 00_12 forecast and the current icon take case
			// numbers 14 through 17, alternating 00_12 then current.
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
			// The ICON1 group takes case numbers 18 through 29, in the same order as the base
			// group: current, 00_12, days 1 to 5, then nights 1 to 5.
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
			// The ICON2 group repeats that order with case numbers 30 through 41.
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
			// 41 is the highest case number. Any BitmapContentType constant not listed above keeps
			// the value 0.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
		} catch (NoSuchFieldError e) {}
	}
}
