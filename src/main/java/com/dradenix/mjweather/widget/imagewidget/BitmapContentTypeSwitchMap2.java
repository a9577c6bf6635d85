/*
 * Builds a lookup table that turns a SkinInfo.BitmapContentType constant into a small integer, so
 * code can branch on an enum value with a plain int. The static initializer fills the table once,
 * when the class is first used, and nothing changes it after that. To use it, read
 * BITMAP_CONTENT_TYPE_CASES[type.ordinal()]. Mapped constants give 1 to 41, and any constant that
 * is not listed gives 0. The numbers come in blocks: one for CT_CUSTOM, then twelve-entry icon
 * sets with type variants placed between the first and second sets.
 */
package com.dradenix.mjweather.widget.imagewidget;

import com.dradenix.mjweather.data.skin.SkinInfo;

// Maps each BitmapContentType ordinal to its switch case index.
class BitmapContentTypeSwitchMap2 {
    /**
     * The array has one slot per enum constant, so any ordinal is a valid index. Slots that are
     * never assigned keep Java's default of 0, and readers can treat 0 as "no mapped case". Only
     * the reference is final, so the array's contents could still be written by other code in this
     * package.
     */
    static final int[] BITMAP_CONTENT_TYPE_CASES = new int[SkinInfo.BitmapContentType.values().length];

    static {
        // Each assignment has its own try block. If a named constant does not exist in the loaded
        // enum, the field access throws NoSuchFieldError. That one slot then stays 0 and the
        // remaining assignments still run, so class initialization does not fail.
        try {
            // CT_CUSTOM takes 1, the lowest mapped value, which keeps 0 free for unmapped
            // constants.
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_CUSTOM.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            // The first icon set uses 2 to 13 in this order: current, the 00_12 forecast, days 1
            // to 5, then nights 1 to 5. For example, FORECAST_DAY_3 is 2 + 1 + 3 = 6.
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
            // The night forecasts follow the days, so night n is 8 + n. NIGHT_1 gives 9 and
            // NIGHT_5 gives 13.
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
            // The TYPE2 and TYPE3 variants take 14 to 17. Within each variant the 00_12 entry
            // comes before the current entry, which is the reverse of the icon-set order.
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
            // The ICON1 set repeats the twelve-entry layout at 18 to 29, which is the first icon
            // set's value plus 16. For example, ICON1 DAY_3 is 6 + 16 = 22.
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
            // The ICON2 set uses the same layout at 30 to 41, which is the ICON1 value plus 12.
            // For example, ICON2 NIGHT_1 is 25 + 12 = 37.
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
            // 41 is the highest value assigned. A newly mapped constant needs an unused number,
            // and any code that reads this table must handle that number, or the constant will act
            // like an unmapped 0 there.
            BITMAP_CONTENT_TYPE_CASES[SkinInfo.BitmapContentType.CT_WEATHER_ICON2_FORECAST_NIGHT_5.ordinal()] = 41;
        } catch (NoSuchFieldError e) {}
    }
}
