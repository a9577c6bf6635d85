/*
 * Launches the camera capture intent under request code 200 and then closes the photo dialog. When
 * the SD card is mounted, it replaces the activity's cameraFile with a new temp file and passes
 * that file's URI as EXTRA_OUTPUT, so the capture is written there; otherwise no output location
 * is given.
 */
package com.dradenix.mjweather.activity.shop;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

/**
 * Click listener for take photo.
 */
class TakePhotoClickListener implements View.OnClickListener {
    final ShopCommentActivity activity;

    TakePhotoClickListener(ShopCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!Util.canClick()) {
            return;
        }
        try {
            // Open camera application
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Set the captured photo stored path
            if (activity.isSdCardMounted()) {
                if (activity.cameraFile != null) {
                    // The previous temp file is removed before a new one is created, and a failed
                    // delete is only logged.
                    if (!activity.cameraFile.delete()) {
                        MojiLog.warn("ShopCommentActivity", "File delete failed");
                    }
                }
                activity.cameraFile = activity.createTempFile();
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
            }
            activity.startActivityForResult(intent, 200);
            activity.photoDialog.dismiss();
        } catch (Exception e) {
            // Any exception, such as a missing camera app, is only logged, and the dialog stays
            // open.
            MojiLog.warn("ShopCommentActivity", e.toString(), e);
        }
    }
}
