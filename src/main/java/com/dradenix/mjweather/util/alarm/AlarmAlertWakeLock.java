/*
 * Keeps at most one wake lock in a static field; acquiring does nothing while a lock is held, and
 * releasing frees it.
 */
package com.dradenix.mjweather.util.alarm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds a static wake lock that wakes the device for an alarm.
 */
public class AlarmAlertWakeLock {
    private static PowerManager.WakeLock wakeLock = null;

    public static void acquireCpuWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock =
                    pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE, "");
            wakeLock.acquire();
        }
    }

    public static void releaseCpuWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            // Clearing the field after release lets the next acquire create and take a fresh lock.
            wakeLock = null;
        }
    }
}
