/*
 * Gives each SkinInfo.BitmapContentType constant the same case number that
 * BitmapContentTypeSwitchMap gives it, from 1 for CT_CUSTOM to 41 for
 * CT_WEATHER_ICON2_FORECAST_NIGHT_5, stored in an int array indexed by ordinal. The table is sized
 * from BitmapContentType.values().length, so it has one slot per constant of the running enum, and
 * any slot not written stays 0. Filling happens once in the static initializer during class
 * initialization, which the JVM completes before other code can read the field. Each class creates
 * its own array with new int[], so writing to one table does not change the other.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;

/**
 * Package-private with only static members. Its table matches BitmapContentTypeSwitchMap's entry
 * for entry, so a change to the numbering in one must be made in the other for the two to stay
 * equal.
 */
class BitmapContentTypeSwitchMapAlt {

	// Maps each BitmapContentType ordinal to its switch case number (0 = no case).
	static final int[] BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];

	static {
		// Guarding each write separately means a NoSuchFieldError from a constant the running enum
		// does not define skips only that write, and the later try blocks still run.
		try {
			// Case 1 belongs to CT_CUSTOM alone. 0 is never written, so it keeps meaning that no
			// case applies.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			// Cases 2 through 13 follow the pattern current = 2, forecast 00_12 = 3, day n = 3 + n
			// and night n = 8 + n. For example, FORECAST_DAY_5 is 8 and FORECAST_NIGHT_1 is 9.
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
			// The TYPE2 and TYPE3 pairs fill 14 to 17, each listing its 00_12 entry before its
			// current entry; for example, CURRENT_TYPE3 is 17.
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
			// ICON1 entries add 16 to the matching base case: ICON1_CURRENT is 2 + 16 = 18 and
			// ICON1_FORECAST_NIGHT_2 is 10 + 16 = 26.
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
			// ICON2 entries add 28 instead: ICON2_FORECAST_00_12 is 3 + 28 = 31 and
			// ICON2_FORECAST_NIGHT_3 is 11 + 28 = 39.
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
			// After this last write the table holds the 41 distinct values 1 to 41, one for each
			// constant named here. Any constant of the enum not named here maps to 0.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
		} catch (NoSuchFieldError e) {}
	}

}
