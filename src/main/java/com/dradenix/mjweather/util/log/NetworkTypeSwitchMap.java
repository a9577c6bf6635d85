/*
 * Maps each InstalledAppTrackerSDK.NetworkType ordinal to a case number from 1 to 4 so that code
 * can switch on plain ints. The array is sized from the enum, so unlisted constants map to 0.
 */
package com.dradenix.mjweather.util.log;

class NetworkTypeSwitchMap {
    static final int[] NETWORK_TYPE_CASES = new int[InstalledAppTrackerSDK.NetworkType.values().length];

    static {
        try {
            NETWORK_TYPE_CASES[InstalledAppTrackerSDK.NetworkType.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            NETWORK_TYPE_CASES[InstalledAppTrackerSDK.NetworkType.MOBILE_2G.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            NETWORK_TYPE_CASES[InstalledAppTrackerSDK.NetworkType.MOBILE_3G.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            NETWORK_TYPE_CASES[InstalledAppTrackerSDK.NetworkType.MOBILE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
    }
}
