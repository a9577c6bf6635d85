/*
 * Dialog button handler that dismisses whichever dialog raised the click, whatever button was
 * pressed.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

class FillInfoDismissListener implements DialogInterface.OnClickListener {
    final FillInfoActivity fillInfoActivity;

    FillInfoDismissListener(FillInfoActivity fillInfoActivity) {
        this.fillInfoActivity = fillInfoActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
