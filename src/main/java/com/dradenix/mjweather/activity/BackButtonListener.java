/*
 * Forwards a click to the owning activity's onBackBtnClick, but only when
 * Util.isClickAllowed(1000L) returns true at the time of the click.
 */
package com.dradenix.mjweather.activity;

import android.view.View;

import com.dradenix.mjweather.util.Util;

class BackButtonListener implements View.OnClickListener {
    final BaseFragmentActivity activity;

    BackButtonListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Util.isClickAllowed(1000L)) {
            activity.onBackBtnClick();
        }
    }
}
