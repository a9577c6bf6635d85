/*
 * Sorts the active connection into one of the TYPE_ codes, or names it. Both public lookups first
 * fetch the active NetworkInfo through activeInfo and give their empty result when there is none
 * or it is not connected. Wi-Fi is decided by the connection type, and any other connected network
 * by how its lowercased extra info begins.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * The kind of network the device is on: Wi-Fi, or the mobile access point (APN) by its name.
 */
public class CheckApnUtil {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_CMWAP = 1;
    public static final int TYPE_CMNET = 2;
    public static final int TYPE_UNIWAP = 3;
    public static final int TYPE_UNINET = 4;
    public static final int TYPE_CTWAP = 5;
    public static final int TYPE_CTNET = 6;
    public static final int TYPE_WIFI = 7;
    public static final int TYPE_MOBILE_OTHER = 8;

    /**
     * Returns null for a null context or a missing ConnectivityManager; getActiveNetworkInfo
     * itself returns null when no network is active, so callers only need one null check.
     */
    private static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** One of the TYPE_ constants. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network that exists but is not connected counts as none.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Wi-Fi is tested before the access point text, so a Wi-Fi network never reaches the
        // prefix checks.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Lowercasing with Locale.US makes "CMWAP" and "cmwap" match alike. A null extra info
        // becomes "", matches no prefix and ends as TYPE_MOBILE_OTHER, as does any other non-Wi-Fi
        // network whose text starts with none of the listed prefixes.
        String apn = info.getExtraInfo() == null ? "" : info.getExtraInfo().toLowerCase(Locale.US);
        if (apn.startsWith("cmwap")) {
            return TYPE_CMWAP;
        } else if (apn.startsWith("cmnet")) {
            return TYPE_CMNET;
        } else if (apn.startsWith("uniwap") || apn.startsWith("3gwap")) {
            return TYPE_UNIWAP;
        } else if (apn.startsWith("uninet") || apn.startsWith("3gnet")) {
            return TYPE_UNINET;
        } else if (apn.startsWith("ctwap")) {
            return TYPE_CTWAP;
        } else if (apn.startsWith("ctnet")) {
            return TYPE_CTNET;
        }
        return TYPE_MOBILE_OTHER;
    }

    /** "wifi", the access point's name, or "" without a network. */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Without extra info the type name is returned as the platform reports it, not lowercased.
        return info.getExtraInfo() == null ? info.getTypeName() : info.getExtraInfo().toLowerCase(Locale.US);
    }

    /** On China Mobile's WAP access point, which needs its proxy. */
    public static boolean isCmwap(Context context) {
        return getNetworkType(context) == TYPE_CMWAP;
    }
}
