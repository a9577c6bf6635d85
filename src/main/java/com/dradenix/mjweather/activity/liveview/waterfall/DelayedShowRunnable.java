/*
 * Posted task that reveals the waterfall's empty state when run, filling in the empty text and
 * making the empty view visible.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.view.View;

class DelayedShowRunnable implements Runnable {

    final BaseWaterfallFragment fragment;

    DelayedShowRunnable(BaseWaterfallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showEmptyText();
        fragment.emptyView.setVisibility(View.VISIBLE);
    }
}
