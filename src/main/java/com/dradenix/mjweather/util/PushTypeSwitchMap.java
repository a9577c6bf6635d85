/*
 * Two lookup tables that turn a PUSH_TYPE.SKIN_TYPE or PUSH_TYPE constant into a small case number
 * by indexing with its ordinal. Each array is sized by its enum's values() length, so every
 * ordinal is a valid index, and any constant not stored below keeps the default 0. The static
 * block runs once, when the class is first used, and fills both tables in the order written.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.data.enumdata.PUSH_TYPE;

/* synthetic */ class PushTypeSwitchMap {
    /**
     * SKIN_SINGLE 1, SKIN_MULTI 2, SKIN_AUTHOR 3, SKIN_WAP 4; this numbering is independent of
     * pushTypeOrdinals.
     */
    static final /* synthetic */ int[] skinTypeOrdinals = new int[PUSH_TYPE.SKIN_TYPE.values().length];
    /**
     * 27 PUSH_TYPE constants are numbered 1 through 27 in the order stored below, e.g. the slot at
     * SKIN.ordinal() holds 15.
     */
    static final /* synthetic */ int[] pushTypeOrdinals = new int[PUSH_TYPE.values().length];

    static {
        // Each store has its own try: if a constant is absent from the enum at runtime, the
        // NoSuchFieldError is dropped, only that slot stays 0, and the remaining stores still run.
        try {
            skinTypeOrdinals[PUSH_TYPE.SKIN_TYPE.SKIN_SINGLE.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            skinTypeOrdinals[PUSH_TYPE.SKIN_TYPE.SKIN_MULTI.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            skinTypeOrdinals[PUSH_TYPE.SKIN_TYPE.SKIN_AUTHOR.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            skinTypeOrdinals[PUSH_TYPE.SKIN_TYPE.SKIN_WAP.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        // Numbering restarts at 1 because this is a separate table; a value of 1 means
        // AIRNUT_COMMENT only when read from pushTypeOrdinals.
        try {
            pushTypeOrdinals[PUSH_TYPE.AIRNUT_COMMENT.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AQI_COMMENT.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.MO_MESSAGE.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.LIVEVIEW_COMMENT.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.FORUM_COMMENT.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.FEED_COMMENT.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AIRNUT_ALERT.ordinal()] = 7;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AIRNUT_BATTERY.ordinal()] = 8;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AIRNUT_OFFLINE.ordinal()] = 9;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AIRNUT_APPLY.ordinal()] = 10;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AIRNUT_FOLLOW.ordinal()] = 11;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AQI.ordinal()] = 12;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.ALERT.ordinal()] = 13;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.PICTURE_SINGLE.ordinal()] = 14;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.SKIN.ordinal()] = 15;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.NEW_VERSION.ordinal()] = 16;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.NEW_VERSION_FORCE.ordinal()] = 17;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.VOICE_ALARM.ordinal()] = 18;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.WEATHER_CHANGE.ordinal()] = 19;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            // Values follow store order, not ordinal order, so SPLASH maps to 20 wherever it sits
            // in the enum.
            pushTypeOrdinals[PUSH_TYPE.SPLASH.ordinal()] = 20;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.HOT_AREA.ordinal()] = 21;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.CITY_SUBSCRIBE.ordinal()] = 22;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.SHORT_FORECAST.ordinal()] = 23;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.AVATAR_SHOP.ordinal()] = 24;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.CAR_LIMIT.ordinal()] = 25;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            pushTypeOrdinals[PUSH_TYPE.FESTIVAL.ordinal()] = 26;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            // Last store, so 27 is the highest number; an enum constant with no matching store
            // here reads as 0.
            pushTypeOrdinals[PUSH_TYPE.GOODS_DELIVERY.ordinal()] = 27;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
