/*
 * Connects a pull-to-refresh container to ZakerFragment. A pull calls requestFeeds with 1 and 8
 * unless the fragment's loading flag is set, and completion needs no action.
 */
package com.dradenix.mjweather.activity.feed;

import com.dradenix.mjweather.view.PullRefresher;

class ZakerRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final ZakerFragment fragment;

    ZakerRefreshListener(ZakerFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onContainerRefresh() {
        if (!fragment.loading) {
            fragment.requestFeeds(1, 8);
        }
    }

    @Override
    public void onRefreshComplete() {
    }
}
