/*
 * Empties the live-view search box whenever the drawable on the right of the edit text is tapped,
 * by setting its text to an empty string.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.view.liveview.CancleEditText;

class SearchClearListener implements CancleEditText.DrawableRightListener {

    final LiveviewSearchActivity activity;

    SearchClearListener(LiveviewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableRightClick(View view) {
        activity.searchEditText.setText("");
    }

}
