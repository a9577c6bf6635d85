/*
 * Turns any click on the view it is attached to into a call to showPhotoDialog on the
 * BigFaceActivity given at construction.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

class BigFaceClickListener implements View.OnClickListener {
    final BigFaceActivity bigFaceActivity;

    BigFaceClickListener(BigFaceActivity bigFaceActivity) {
        this.bigFaceActivity = bigFaceActivity;
    }

    @Override
    public void onClick(View v) {
        bigFaceActivity.showPhotoDialog();
    }
}
