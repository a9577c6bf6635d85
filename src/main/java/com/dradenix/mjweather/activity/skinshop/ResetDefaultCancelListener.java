/*
 * Handles a dialog click for SkinSettingActivity with an empty body, so the click changes no
 * settings or activity state.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class ResetDefaultCancelListener implements DialogInterface.OnClickListener {
    final SkinSettingActivity activity;

    ResetDefaultCancelListener(SkinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
