/*
 * Click listener that closes the activity's dialog field when its view is tapped, and does nothing
 * else.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

class BigFaceDismissListener implements View.OnClickListener {
    final BigFaceActivity activity;
    BigFaceDismissListener(BigFaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dialog.dismiss();
    }
}
