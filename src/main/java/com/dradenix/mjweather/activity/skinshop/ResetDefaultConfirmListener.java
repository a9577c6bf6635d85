/*
 * Restores default skin settings when the dialog is confirmed. It writes the defaults through Gl,
 * reloads the activity's data, refreshes widgets on a background thread and shows a short
 * confirmation toast.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;

class ResetDefaultConfirmListener implements DialogInterface.OnClickListener {
    final SkinSettingActivity activity;

    ResetDefaultConfirmListener(SkinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Gl.saveWidgetUseBackground(0);
        Gl.setORG2UseBlackBkg(false);
        // "ORG" is also the directory name that DeleteConfirmListener refuses to delete as a
        // built-in skin.
        Gl.saveCurrentSkinDir("ORG");
        Gl.clearAllCustomLoadInfo();
        Gl.setClockAnimationEnable(true);
        // Runs after every Gl write above, so the activity reloads its data only once the defaults
        // are saved.
        activity.initData();
        // The thread reaches the activity through this listener's activity field, so the widget
        // refresh happens off the UI thread.
        new SkinSettingResetThread(this).start();
        Toast.makeText(activity, R.string.dialog_back_defaultweight_ok, Toast.LENGTH_SHORT).show();
    }
}
