/*
 * Closes FillInfoActivity's background dialog when the view it is attached to is clicked; nothing
 * else on the activity changes.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

class FillInfoDialogCancelListener implements View.OnClickListener {
    final FillInfoActivity fillInfoActivity;

    FillInfoDialogCancelListener(FillInfoActivity fillInfoActivity) {
        this.fillInfoActivity = fillInfoActivity;
    }

    @Override
    public void onClick(View v) {
        fillInfoActivity.backgroundDialog.dismiss();
    }
}
