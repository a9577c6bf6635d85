/*
 * Dialog button listener whose only action is dismissing the dialog, so no delete request reaches
 * DeletePicTask.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

/**
 * Closes the delete confirmation and keeps the photo.
 */
class DeleteCancelClickListener implements DialogInterface.OnClickListener {

    final PictureFragment fragment;

    DeleteCancelClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
