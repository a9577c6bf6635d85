/*
 * Sends a launcher install-shortcut broadcast whose target intent opens LauncherCameraActivity. It
 * then records in a private preferences flag that the request was sent, and hasShortcut reads that
 * flag back.
 */
package com.dradenix.mjweather.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.liveview.LauncherCameraActivity;

/**
 * The home-screen shortcut that opens the camera for a live-view photo.
 */
public class ShortcutUtil {

    private static final String ACTION_INSTALL = "com.android.launcher.action.INSTALL_SHORTCUT";
    private static final String PREF = "shortcut";
    private static final String KEY_CAMERA = "camera_shortcut_added";

    private static SharedPreferences pref(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /** The shortcut was added from this app before. */
    public static boolean hasShortcut(Context context) {
        return pref(context).getBoolean(KEY_CAMERA, false);
    }

    /** Asks the launcher to add the camera shortcut. */
    public static void addShortcut(Context context) {
        Intent target = new Intent(context, LauncherCameraActivity.class);
        target.setAction(Intent.ACTION_MAIN);
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The legacy launcher action. It carries the shortcut name, the app icon resource and the
        // target intent as extras.
        Intent install = new Intent(ACTION_INSTALL);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        // Asks the launcher not to add a second copy when one already exists.
        install.putExtra("duplicate", false);
        context.sendBroadcast(install);
        // Set right after sending, so it records that the request went out, not any confirmation
        // from the launcher.
        pref(context).edit().putBoolean(KEY_CAMERA, true).apply();
    }
}
