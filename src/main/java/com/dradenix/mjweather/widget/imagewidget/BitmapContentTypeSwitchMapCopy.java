/*
 * Provides a table from each SkinInfo.BitmapContentType ordinal to an int case number, so code can
 * branch on a bitmap content type with a plain integer. The array is filled once during class
 * initialization and only read afterward. Callers index it with type.ordinal() and get 1 to 41 for
 * the listed constants, or 0 for anything else. The values are laid out as CT_CUSTOM, then a
 * twelve-entry base icon set, four type variants, and two more twelve-entry icon sets.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;

// Maps each BitmapContentType ordinal to its switch case index.
class BitmapContentTypeSwitchMapCopy {
    /**
     * The length comes from values().length, so every ordinal the enum can produce falls inside
     * the array. Any entry the static block does not set stays at Java's default int value of 0.
     */
    static final int[] BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];

    static {
        // Each constant is written inside its own try. When a named constant is missing from the
        // enum at run time, reading it raises NoSuchFieldError. The catch leaves that slot at 0
        // and lets the later lines run, rather than aborting initialization of the whole class.
        try {
            // Numbering starts at 1 with CT_CUSTOM, so a 0 can only mean an unlisted constant.
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // Base icons occupy 2 to 13: current first, then the 00_12 forecast, then DAY_1 to
            // DAY_5, then NIGHT_1 to NIGHT_5. For example, DAY_4 is 3 + 4 = 7.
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
            // Nights continue right after DAY_5 = 8, so NIGHT_n maps to 8 + n, from 9 up to 13.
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
            // Values 14 to 17 hold the TYPE2 and TYPE3 variants, each pair listing 00_12 before
            // current. That is why CURRENT_TYPE2 is 15 and not 14.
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
            // ICON1 reuses the base layout shifted by 16 and covers 18 to 29. For example, ICON1
            // NIGHT_2 is 10 + 16 = 26.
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
            // ICON2 shifts the same layout by a further 12 and covers 30 to 41. For example, ICON2
            // DAY_5 is 24 + 12 = 36.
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
            // This is the last and largest entry. Values above 41 are unused, so a new mapping
            // would take 42, and readers of the table would need a branch for it.
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
    }
}
