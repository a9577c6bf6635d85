/*
 * Click handler for BigFaceActivity that lets the user pick a local image. It records a statistics
 * event, opens the system content picker for images, and then closes the activity's dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class LocalPicClickListener implements View.OnClickListener {
    final BigFaceActivity activity;

    LocalPicClickListener(BigFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When Util.canClick() returns false, the tap is ignored and no event is logged.
        if (!Util.canClick()) {
            return;
        }
        try {
            StatUtil.eventBothWithValue(STAT_TAG.forum_info_favicon_click, "2");
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The chosen image is returned to the activity's result callback under request code
            // 100.
            activity.startActivityForResult(intent, 100);
            activity.dialog.dismiss();
        } catch (Exception e) {
            // If starting the picker throws, for example because no app handles
            // ACTION_GET_CONTENT, the dismiss step is skipped and the dialog stays open while this
            // toast shows.
            Toast.makeText(activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
            MojiLog.errorWithObjectException(activity, e.toString(), e);
        }
    }
}
