/*
 * Handles the photo dialog's local-photo button: it closes the dialog through FeedRealSceneUtil,
 * logs liveview_local_photo with value "0", then opens ChoicePhotoActivity from the stored
 * activity.
 */
package com.dradenix.mjweather.util.feed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.liveview.ChoicePhotoActivity;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;

 class LocalPhotoClickListener implements View.OnClickListener {
    final FeedRealSceneUtil util;
    final Activity activity;

    /**
     * The activity passed to showPhotoDialog serves as both the Intent context and the starter of
     * the new screen.
     */
    LocalPhotoClickListener(FeedRealSceneUtil util,Activity activity) {

        this.util = util;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        util.dismissPhotoDialog();
        StatUtil.eventBothWithValue(STAT_TAG.liveview_local_photo, "0");
        activity.startActivity(new Intent(activity, ChoicePhotoActivity.class));
    }
}
