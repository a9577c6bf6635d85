/*
 * Lookup table from UNIT_SPEED ordinal to a case number: BEAUFORT_SCALE 1, KILOMETERS_PER_HOUR 2,
 * METERS_PER_SECOND 3, MILES_PER_HOUR 4, KNOT 5, DESCRIP_HK 6, and 0 for any other constant.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.data.enumdata.UNIT_SPEED;

/* synthetic */ class UnitSpeedSwitchMap {
    static final /* synthetic */ int[] unitSpeedOrdinals = new int[UNIT_SPEED.values().length];

    static {
        // Each store sits in its own try, so a constant missing from the enum at runtime leaves
        // only its slot at 0 and the later stores still run.
        try {
            unitSpeedOrdinals[UNIT_SPEED.BEAUFORT_SCALE.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            unitSpeedOrdinals[UNIT_SPEED.KILOMETERS_PER_HOUR.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            unitSpeedOrdinals[UNIT_SPEED.METERS_PER_SECOND.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            unitSpeedOrdinals[UNIT_SPEED.MILES_PER_HOUR.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            unitSpeedOrdinals[UNIT_SPEED.KNOT.ordinal()] = 5;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            unitSpeedOrdinals[UNIT_SPEED.DESCRIP_HK.ordinal()] = 6;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
