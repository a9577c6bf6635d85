/*
 * Listener for taps on the left drawable of the search box's CancleEditText. Its callback is
 * empty, so such taps have no effect.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.view.liveview.CancleEditText;

class DrawableLeftClickListener implements CancleEditText.DrawableLeftListener {
    final LiveviewSearchActivity activity;

    DrawableLeftClickListener(LiveviewSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawableLeftClick(View v) {
    }

}
