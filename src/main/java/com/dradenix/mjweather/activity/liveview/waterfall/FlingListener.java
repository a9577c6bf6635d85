/*
 * When the pull-to-refresh container reports a fling, re-runs the fragment's city header update
 * against the list view's current first visible position.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.view.FullBannerPullToFreshContainer;

class FlingListener implements FullBannerPullToFreshContainer.OnContainerFlingListener {
    final CityLiveViewFragment mFragment;

    FlingListener(CityLiveViewFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onFling() {
        mFragment.updateCityHeaderOnScroll(mFragment.listView, mFragment.listView.getFirstVisiblePosition());
    }
}
