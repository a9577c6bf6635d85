/*
 * Avatar option that, when Util.canClick allows it, logs a stat event with value "1", launches the
 * camera capture intent with request code 101, and closes faceDialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class PersonalInfoTakePhotoListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoTakePhotoListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            try {
                StatUtil.eventBothWithValue(STAT_TAG.forum_info_favicon_click, "1");
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The "output" extra asks the camera app to write the full image to the activity's
                // temp file URI. Without an SD card it is omitted, and the photo arrives only as
                // whatever the camera app puts in the result intent.
                if (Util.isSdCardAvailable()) {
                    intent.putExtra("output", this.activity.getTempFileUri());
                }
                this.activity.startActivityForResult(intent, 101);
                this.activity.faceDialog.dismiss();
            } catch (Exception e) {
                MojiLog.errorWithObjectException(this.activity, e.toString(), e);
            }
        }
    }
}
