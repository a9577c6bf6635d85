/*
 * Maps enum constants to small consecutive integers so that code elsewhere in the package can
 * switch on a stable int code instead of on the enum itself. Each table is indexed by the
 * constant's ordinal() and holds a positive case number, or 0 when the constant has no case. Both
 * tables are filled once, when the class is first initialized, and are only read after that. A
 * lookup is always table[value.ordinal()], and the result picks the matching branch.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;

/**
 * Ordinal lookup tables used by switch statements over enums in this package.
 */
class ImageWidgetSwitchMaps {
    /**
     * Sized from values().length, so every ordinal of the current ShowType enum is a valid index.
     * Only ST_NEED_BE_UPDATE gets a code (1); every other ShowType reads 0 and so falls to the
     * default branch of a switch over this table.
     */
    static final int[] SHOW_TYPE_CASES = new int[CityWeatherInfo.ShowType.values().length];
    /**
     * Holds codes 1 to 41 for the listed BitmapContentType constants; any constant not listed
     * below keeps the array default of 0.
     */
    static final int[] BITMAP_CONTENT_TYPE_CASES;

    static {
        // Each assignment sits in its own try so that a constant missing from the enum at run time
        // (NoSuchFieldError) skips only that entry, leaving it 0, while the remaining entries are
        // still filled.
        try {
            SHOW_TYPE_CASES[CityWeatherInfo.ShowType.ST_NEED_BE_UPDATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        // The array must be created before the assignments below run, since those assignments
        // index into it; its length follows the enum at run time, so a constant added later gets a
        // slot holding 0.
        BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];
        // Example: if CT_CUSTOM had ordinal 4, slot 4 would hold 1, and a lookup for CT_CUSTOM
        // would return 1 whatever its position in the enum declaration.
        try {
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Codes 2 to 13 cover one full icon set: CT_WEATHER_ICON_CURRENT, the 00_12 forecast,
            // day forecasts 1 to 5 (codes 4 to 8) and night forecasts 1 to 5 (codes 9 to 13).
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
            // Codes 14 to 17 add the TYPE2 and TYPE3 forms of the 00_12 forecast and current
            // icons. They alternate between the forecast form and the current form, so the 00_12
            // forecast comes first within each pair.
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
            // The CT_WEATHER_ICON1 set repeats the twelve-entry layout of codes 2 to 13, shifted
            // up by 16. For example, CURRENT is 18, day 1 is 20 and night 5 is 29.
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
            // The CT_WEATHER_ICON2 set follows the same twelve-entry layout, starting at 30. For
            // example, CURRENT is 30, day 1 is 32 and night 1 is 37.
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
            // 41 is the highest code in use. Any new constant given a case must take a code that
            // is not already assigned, or two constants would reach the same branch.
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
    }
}
