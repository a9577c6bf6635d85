/*
 * Finishes SkinSelectorActivity when a button of the dialog it is attached to is clicked, ignoring
 * both the dialog and the button index.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class SkinSelectorExitListener implements DialogInterface.OnClickListener {
    final SkinSelectorActivity activity;

    SkinSelectorExitListener(SkinSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        activity.finish();
    }
}
