/*
 * Opens the system content picker for any image type with request code 100, so the owning
 * activity's result handler can tell this pick apart, and then closes that activity's background
 * dialog. Clicks that Util.canClick rejects are ignored. If starting the picker throws, a short
 * toast is shown and the error is logged with the activity.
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

class FillInfoPickImageClickListener implements View.OnClickListener {
    final FillInfoActivity activity;

    FillInfoPickImageClickListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!Util.canClick())
            return;
        try {
            StatUtil.eventBothWithValue(STAT_TAG.forum_info_favicon_click, "2");
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction("android.intent.action.GET_CONTENT");
            activity.startActivityForResult(intent, 100);
            activity.backgroundDialog.dismiss();
            return;
        } catch (Exception e) {
            Toast.makeText(activity, R.string.no_local_pic_back, Toast.LENGTH_SHORT).show();
            MojiLog.errorWithObjectException(activity, e.toString(), e);
        }
    }
}
