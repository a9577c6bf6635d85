// Stands in for the Miaozhen ad-tracking SDK (a tracker): a(ctx, url) (obfuscated adTrack) reports nothing.
package com.miaozhen.mzmonitor;

import android.content.Context;

public class MZMonitor {
    public static void a(Context context, String url) {
    }

    public static void retryCachedRequests(Context context) {
    }
}
