/*
 * Click handler that opens the system content picker for images. It records a value "2" event
 * under the same forum background tag the camera choice uses, then closes the custom menu dialog.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class GalleryPickClickListener implements View.OnClickListener {
    final HomePageActivity activity;
    GalleryPickClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (Util.canClick()) {
            try {
                StatUtil.eventBothWithValue(STAT_TAG.forum_background_click, "2");
                Intent getImage = new Intent();
                getImage.setType("image/*");
                getImage.setAction(Intent.ACTION_GET_CONTENT);
                // The request code passed with the picker depends on the platform level: 103 on
                // API 19 and above, 100 below it.
                if (Build.VERSION.SDK_INT >= 19) {
                    activity.startActivityForResult(getImage, 103);
                } else {
                    activity.startActivityForResult(getImage, 100);
                }
                activity.customDialog.dismiss();
            } catch (Exception e) {
                // This is reached when no app can handle the picker intent, among other failures.
                // The user sees a toast and the menu stays open.
                Toast.makeText(activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT)
                        .show();
                MojiLog.errorWithException(HomePageActivity.logTag, e.toString(), e);
            }
        }
    }
}
