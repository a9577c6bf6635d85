/*
 * Dismissing is the whole action: no report task starts, and the reason picked in the dialog is
 * dropped.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

/**
 * Closes the report dialog without reporting.
 */
class ReportCancelClickListener implements DialogInterface.OnClickListener {

    final PictureFragment fragment;

    ReportCancelClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
