/*
 * Builds a lookup table that turns each SkinInfo.BitmapContentType constant into a small fixed
 * case number, so code can switch on the int stored at BITMAP_CONTENT_TYPE_CASES[type.ordinal()]
 * instead of on the enum itself. The static initializer fills the table once, when the class is
 * first initialized, and the JVM finishes that before any other thread can read the field. Each
 * constant gets its own guarded assignment, so a constant missing from the enum at run time only
 * leaves its slot at 0 and does not stop the rest from being filled.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;

/**
 * Holds only static state and is package-private, so only code in the imagewidget package can
 * reach the table.
 */
class BitmapContentTypeSwitchMap {

	// Maps each BitmapContentType ordinal to its switch case number (0 = no case).
	static final int[] BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];

	static {
		// Each assignment sits in its own try because naming an enum constant that the loaded
		// BitmapContentType class lacks throws NoSuchFieldError. Catching it per entry keeps the
		// other slots filled and leaves that one at the array's default 0.
		try {
			// CT_CUSTOM takes case 1. Numbering starts at 1 because 0 is the default that every
			// unassigned int slot already holds.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
		} catch (NoSuchFieldError e) {}
		try {
			// Cases 2 to 13 cover one icon set in a fixed layout: current is 2, 00_12 is 3, DAY_n
			// is 3 + n and NIGHT_n is 8 + n. For example, DAY_3 gives 6 and NIGHT_4 gives 12.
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
			// The night entries follow the day entries directly, so NIGHT_1 at 9 is one past DAY_5
			// at 8.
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
			// The TYPE2 and TYPE3 variants take 14 to 17. Each pair numbers its 00_12 entry before
			// its current entry, the reverse of the order used in the main sets.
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
			// The ICON1 set repeats the 2 to 13 layout shifted by 16, so ICON1_FORECAST_DAY_3 is 6
			// + 16 = 22 and ICON1_FORECAST_NIGHT_5 is 13 + 16 = 29.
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
			// The ICON2 set uses the same layout shifted by 28, running from 30 for current to 41
			// for NIGHT_5. For example, ICON2_FORECAST_DAY_1 is 4 + 28 = 32.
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
			// 41 is the highest case number, and every value from 1 to 41 is used exactly once, so
			// a nonzero entry identifies exactly one constant. A constant not assigned in this
			// block reads as 0.
			BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
		} catch (NoSuchFieldError e) {}
	}

}
