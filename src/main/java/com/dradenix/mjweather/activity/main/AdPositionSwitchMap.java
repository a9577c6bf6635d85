package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;

/**
 * Maps each MojiAdPosition ordinal to a small case number. Positions not set here keep 0.
 */
class AdPositionSwitchMap {
    static final int[] $SwitchMap$com$moji$mjweather$ad$data$enumdata$MojiAdPosition = new int[MojiAdPosition.values().length];

    static {
        // A missing enum constant raises NoSuchFieldError, which only leaves that slot 0.
        try {
            $SwitchMap$com$moji$mjweather$ad$data$enumdata$MojiAdPosition[MojiAdPosition.POS_AIR_INDEX_REVIEW_LIST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$moji$mjweather$ad$data$enumdata$MojiAdPosition[MojiAdPosition.POS_LITTLE_INK_SISTER_TIPS.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
