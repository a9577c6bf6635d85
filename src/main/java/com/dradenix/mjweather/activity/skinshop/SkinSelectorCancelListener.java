/*
 * Handles a dialog click for SkinSelectorActivity with an empty body, so the click changes no
 * activity state and the activity field is not read.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class SkinSelectorCancelListener implements DialogInterface.OnClickListener {
    final SkinSelectorActivity activity;

    SkinSelectorCancelListener(SkinSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
