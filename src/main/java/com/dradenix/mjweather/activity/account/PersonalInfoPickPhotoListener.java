/*
 * Avatar option that, when Util.canClick allows it, logs a stat event with value "2", opens the
 * system content picker for any image type with request code 100, and closes faceDialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

class PersonalInfoPickPhotoListener implements View.OnClickListener {
    final PersonalInfoActivity activity;

    PersonalInfoPickPhotoListener(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            try {
                StatUtil.eventBothWithValue(STAT_TAG.forum_info_favicon_click, "2");
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                // The picked image returns to the activity's onActivityResult under request code
                // 100; the camera listener uses 101, so the two results can be told apart.
                this.activity.startActivityForResult(intent, 100);
                this.activity.faceDialog.dismiss();
            } catch (Exception e) {
                Toast.makeText(this.activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
                MojiLog.errorWithObjectException(this.activity, e.toString(), e);
            }
        }
    }
}
