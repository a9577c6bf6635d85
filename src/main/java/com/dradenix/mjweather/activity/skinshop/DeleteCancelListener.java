/*
 * Handles a dialog click for SkinDownloadDetailActivity with an empty body, so the click leaves
 * the activity unchanged and the stored activity reference is not read.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final SkinDownloadDetailActivity activity;

    DeleteCancelListener(SkinDownloadDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
