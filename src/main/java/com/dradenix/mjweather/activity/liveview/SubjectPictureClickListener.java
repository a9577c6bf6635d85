/*
 * Opens PictureActivity for a tapped subject picture, passing the picture's id as picID and
 * SubjectActivity's simple class name as picFrom.
 */
package com.dradenix.mjweather.activity.liveview;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.data.liveview.OnePicture;

class SubjectPictureClickListener implements View.OnClickListener {
    final SubjectActivity activity;
    /**
     * Set when the listener is created; only its id is read on click.
     */
    final OnePicture picture;

    SubjectPictureClickListener(SubjectActivity activity, OnePicture picture) {
            this.activity = activity;
            this.picture = picture;
        }

        @Override
        public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("picID", picture.id);
        intent.putExtra("picFrom", SubjectActivity.class.getSimpleName());
        intent.setClass(activity, PictureActivity.class);
        activity.startActivity(intent);
    }
}
