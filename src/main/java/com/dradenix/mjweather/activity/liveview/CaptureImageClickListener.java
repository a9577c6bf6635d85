/*
 * Handles a tap on FillInfoActivity's capture control by logging a statistics event and launching
 * the system camera. The activity's background dialog is closed once the camera is started, and
 * any exception is logged instead of thrown.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class CaptureImageClickListener implements View.OnClickListener {
    final FillInfoActivity activity;

    CaptureImageClickListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Util.canClick filters out repeated taps, and a rejected tap does nothing.
        if (!Util.canClick()) {
            return;
        }
        try {
            StatUtil.eventBothWithValue(STAT_TAG.forum_info_favicon_click, "1");
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The output extra is set only when an SD card is present; without it the camera
            // returns its result in the reply intent instead of at getTempImageUri.
            if (Util.hasSdCard())
                intent.putExtra("output", activity.getTempImageUri());
            // The activity's result handling must match request code 101 to pick up the photo.
            activity.startActivityForResult(intent, 101);
            activity.backgroundDialog.dismiss();
            return;
        } catch (Exception e) {
            MojiLog.errorWithObjectException(activity, e.toString(), e);
        }
    }
}
