/*
 * Dialog click handler for SkinSelectorActivity whose onClick has an empty body, so clicking
 * changes nothing.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class SkinSelectorNoopListener implements DialogInterface.OnClickListener {
    final SkinSelectorActivity activity;

    SkinSelectorNoopListener(SkinSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
