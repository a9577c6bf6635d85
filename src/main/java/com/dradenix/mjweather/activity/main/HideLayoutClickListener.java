/*
 * Hides the given layout on click, then turns the crystal ad back on, reversing the hide done when
 * pages change.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;
import android.widget.LinearLayout;

class HideLayoutClickListener implements View.OnClickListener {
    final DailyDetailActivity activity;
    final LinearLayout layout;

    HideLayoutClickListener(DailyDetailActivity act, LinearLayout lay) {
        activity = act;
        layout = lay;
    }

    @Override
    public void onClick(View v) {
        layout.setVisibility(View.GONE);
        activity.toggleCrystalAd(true);
    }
}
