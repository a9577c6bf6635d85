/*
 * Finishes SkinImageShowActivity when the attached view is clicked, closing that screen.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.view.View;

class SkinImageShowCloseListener implements View.OnClickListener {
    final SkinImageShowActivity activity;

    SkinImageShowCloseListener(SkinImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
