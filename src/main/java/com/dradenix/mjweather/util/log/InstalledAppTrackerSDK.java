/*
 * Records the app key and channel given at start-up, classifies the device's current connection
 * and writes one debug log line naming the channel and that connection. init is the only entry
 * point and calls getNetworkType itself, so callers need nothing beyond a Context that can reach
 * the connectivity service.
 */
package com.dradenix.mjweather.util.log;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the installed-apps tracking SDK: it works out the network kind the SDK reports by
 * and logs the start, and sends nothing.
 */
public class InstalledAppTrackerSDK {

    public enum NetworkType {
        WIFI, MOBILE_2G, MOBILE_3G, MOBILE, NONE
    }

    /**
     * Static and shared across calls; each init overwrites both values, so the last call wins.
     */
    private static String sAppKey;
    private static String sChannel;

    public static void init(Context context, String appKey, String channel) {
        sAppKey = appKey;
        sChannel = channel;
        NetworkType type = getNetworkType(context);
        String name;
        // The case number comes from NetworkTypeSwitchMap's table, indexed by the enum's ordinal;
        // any number outside 1 to 4 gives "none".
        switch (NetworkTypeSwitchMap.NETWORK_TYPE_CASES[type.ordinal()]) {
            case 1:
                name = "wifi";
                break;
            case 2:
                name = "2g";
                break;
            case 3:
                name = "3g";
                break;
            case 4:
                name = "mobile";
                break;
            default:
                name = "none";
                break;
        }
        MojiLog.debug("InstalledAppTrackerSDK", "init channel " + sChannel + " on " + name);
    }

    /**
     * Returns NONE when there is no connectivity service, no active network, or a network that is
     * not connected. A Wi-Fi network gives WIFI, and any other network is sorted by its subtype.
     */
    static NetworkType getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        // Only the listed subtypes get a generation: for example, HSDPA gives MOBILE_3G, while LTE
        // or an unknown subtype falls through to plain MOBILE.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkType.MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return NetworkType.MOBILE_3G;
            default:
                return NetworkType.MOBILE;
        }
    }
}
