/*
 * On a dialog click, stores false through Gl.saveShowWifiWarning, switching that saved setting
 * off; the dialog and button index are ignored.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;

class SkinSelectorWifiWarningListener implements DialogInterface.OnClickListener {
    final SkinSelectorActivity activity;

    SkinSelectorWifiWarningListener(SkinSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Gl.saveShowWifiWarning(false);
    }
}
