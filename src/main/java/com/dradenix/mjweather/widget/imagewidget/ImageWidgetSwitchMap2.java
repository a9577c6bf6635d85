/*
 * Builds two tables indexed by enum ordinal that turn a CityWeatherInfo.ShowType or
 * SkinInfo.BitmapContentType constant into a small case number, so code elsewhere in the package
 * can look up table[constant.ordinal()] and branch on the result. Both tables are filled once,
 * while the class initializes. Case numbers start at 1. Any slot that is never assigned keeps
 * Java's default 0, which matches none of the numbers given. The tables are package-private static
 * arrays, so any caller in the package can read or overwrite entries.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

// Ordinal lookup tables used by switch statements over these enums
class ImageWidgetSwitchMap2 {
    /**
     * Sized by values().length when the class initializes, so there is one slot per ShowType
     * constant present at run time. Only ST_NEED_BE_UPDATE gets a case number (1). Every other
     * constant reads back 0.
     */
    static final int[] SHOW_TYPE_CASES = new int[CityWeatherInfo.ShowType.values().length];
    /**
     * Left unassigned here and created inside the static block. Field initializers and static
     * blocks run in textual order, so SHOW_TYPE_CASES already exists before the block fills it.
     */
    static final int[] BITMAP_CONTENT_TYPE_CASES;

    static {
        // Each assignment has its own try so that a NoSuchFieldError, thrown when a named constant
        // no longer exists in the enum at run time, skips only that entry. Its slot stays 0 and
        // the remaining entries are still filled.
        try {
            SHOW_TYPE_CASES[CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // Built after the ShowType entry but before any BitmapContentType assignment, since each
        // of those assignments indexes into this array.
        BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];
        try {
            // Whatever ordinal CT_CUSTOM has, its slot holds 1. A lookup of CT_CUSTOM.ordinal()
            // therefore yields 1, while a constant listed nowhere below yields 0.
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Case numbers 2 through 17 cover the CT_WEATHER_ICON_ family: current, 00_12, days 1
            // to 5 and nights 1 to 5, followed by the TYPE2 and TYPE3 variants.
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_CURRENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON_FORECAST_00_12.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            // Day entries run in order, so DAY_n maps to 3 + n. For example, DAY_1 gives 4 and
            // DAY_5 gives 8.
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
            // Night entries follow the days, so NIGHT_n maps to 8 + n. For example, NIGHT_1 gives
            // 9 and NIGHT_5 gives 13.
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
            // The TYPE2 and TYPE3 variants get case numbers 14 to 17, separate from the plain
            // current and 00_12 numbers 2 and 3.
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
            // The ICON1 family repeats the twelve-entry layout used for ICON: current, 00_12, five
            // days, five nights. It takes case numbers 18 through 29, so DAY_n gives 19 + n and
            // NIGHT_n gives 24 + n.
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
            // The ICON2 family uses the same twelve-entry layout with case numbers 30 through 41.
            // Here DAY_n gives 31 + n and NIGHT_n gives 36 + n.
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
        // This is the last and highest case number, 41. A new constant added to either enum reads
        // 0 until it is given an entry here.
        try {
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
    }
}
