/*
 * Builds a lookup table from MojiAdPosition ordinals to case numbers: the two listed positions get
 * 1 and 2, every other stays 0, and a NoSuchFieldError for an absent constant is ignored.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;

class AdPositionSwitchMap {
    static final int[] AD_POSITION_CASES = new int[MojiAdPosition.values().length];

    static {
        try {
            AD_POSITION_CASES[MojiAdPosition.POS_AIR_INDEX_REVIEW_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            AD_POSITION_CASES[MojiAdPosition.POS_LITTLE_INK_SISTER_TIPS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
