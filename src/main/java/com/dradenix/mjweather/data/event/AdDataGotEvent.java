/*
 * Wraps a single AD_TYPE value, set by the constructor and read back unchanged through getAdType.
 */
package com.dradenix.mjweather.data.event;

import com.dradenix.mjweather.data.enumdata.AD_TYPE;

public class AdDataGotEvent {
    private AD_TYPE mAdType;

    public AdDataGotEvent(AD_TYPE adType) {
        mAdType = adType;
    }

    public AD_TYPE getAdType() {
        return mAdType;
    }
}
