/*
 * Click handler that launches the system camera to take a photo. It first records a value "1"
 * event under the forum background click tag, then closes the home page's custom menu dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class CameraCaptureClickListener implements View.OnClickListener {
    final HomePageActivity activity;
    CameraCaptureClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Nothing happens when Util.canClick() returns false.
        if (Util.canClick()) {
            try {
                StatUtil.eventBothWithValue(STAT_TAG.forum_background_click, "1");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // A file target is attached only when the SD card is mounted; without EXTRA_OUTPUT
                // the camera app returns just a small bitmap in the result intent.
                if (activity.isSdCardMounted()) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.createPhotoFile()));
                }
                activity.startActivityForResult(intent, 101);
                // The menu is dismissed after the launch, so if starting the camera throws, the
                // menu stays open and the error is only logged.
                activity.customDialog.dismiss();
            } catch (Exception e) {
                MojiLog.errorWithException(HomePageActivity.logTag, e.toString(), e);
            }
        }
    }
}
