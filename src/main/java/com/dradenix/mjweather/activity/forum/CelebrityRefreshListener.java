/*
 * Turns a pull-to-refresh gesture into a reload of coterie info on CelebrityActivity; the
 * completion callback does nothing.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

class CelebrityRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final CelebrityActivity activity;

    CelebrityRefreshListener(CelebrityActivity activity) {
        this.activity = activity;
    }
	@Override
	public void onRefreshComplete() {
	}

	@Override
	public void onContainerRefresh() {
        // Skipping while requesting keeps a second load from starting on top of one already in
        // flight.
        if (!activity.requesting) {
            activity.loadCoterieInfo();
        }
	}
}
