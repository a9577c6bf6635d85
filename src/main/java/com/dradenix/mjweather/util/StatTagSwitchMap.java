/*
 * Lookup table from STAT_TAG ordinal to a case number: push_ignor 1, push_got 2, push_notify 3,
 * push_open 4, and 0 for any other constant. Each store has its own try, so a constant absent at
 * runtime leaves only its slot at 0.
 */
package com.dradenix.mjweather.util;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;

/* synthetic */ class StatTagSwitchMap {
    static final /* synthetic */ int[] statTagOrdinals = new int[STAT_TAG.values().length];

    static {
        try {
            statTagOrdinals[STAT_TAG.push_ignor.ordinal()] = 1;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            statTagOrdinals[STAT_TAG.push_got.ordinal()] = 2;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            statTagOrdinals[STAT_TAG.push_notify.ordinal()] = 3;
        } catch (NoSuchFieldError ignore) {
        }
        try {
            statTagOrdinals[STAT_TAG.push_open.ordinal()] = 4;
        } catch (NoSuchFieldError ignore) {
        }
    }
}
