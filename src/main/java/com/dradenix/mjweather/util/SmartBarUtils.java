package com.dradenix.mjweather.util;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

/**
 * The "SmartBar" (a bottom bar of some Meizu phones): whether the device has it, and hiding it.
 */
public class SmartBarUtils {

    /** The system says so (Build.hasSmartBar on such systems), else the known Meizu models. */
    public static boolean hasSmartBar() {
        try {
            Method method = Class.forName("android.os.Build").getMethod("hasSmartBar");
            return (Boolean) method.invoke(null);
        } catch (Exception ignored) {
        }
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) && Build.DEVICE != null
                && (Build.DEVICE.equals("mx2") || Build.DEVICE.equals("mx3"));
    }

    /** Hides the SmartBar (and the navigation bar) for this window's view. */
    public static void hide(View decorView) {
        if (decorView == null || !hasSmartBar()) {
            return;
        }
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
