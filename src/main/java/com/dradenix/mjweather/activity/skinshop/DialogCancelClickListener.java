/*
 * Dismisses the SkinSettingActivity's dialog when the view this listener is attached to is
 * clicked.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final SkinSettingActivity activity;

    DialogCancelClickListener(SkinSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // activity.dialog is read at click time, so this closes whichever dialog the field holds
        // then.
        activity.dialog.dismiss();
    }
}
