/*
 * Click listener that closes the home page activity's custom menu dialog, the same dialog the
 * camera and gallery choices dismiss.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

class DismissMenuClickListener implements View.OnClickListener {
    final HomePageActivity activity;
    DismissMenuClickListener(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.customDialog.dismiss();
    }
}
