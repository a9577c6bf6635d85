/*
 * Confirm button of the photo delete prompt: after dismissing, it checks connectivity and either
 * shows an error toast or starts DeletePicTask with the fragment's picId.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.DialogInterface;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.liveviewtask.DeletePicTask;

/**
 * Deletes the user's own photo after the confirmation.
 */
class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

    final PictureFragment fragment;

    DeleteConfirmClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!Util.isNetworkAvailable(fragment.getActivity())) {
            // With no network, no request is made; the fragment's showErrorToast gets code 103 and
            // an empty message.
            fragment.showErrorToast(103, "");
        } else {
            new DeletePicTask(fragment).deletePic(fragment.picId);
        }
    }
}
