/*
 * On pull-to-refresh, reloads the activity's feed from mFeedUrl when that URL is non-empty. It
 * starts the container's refresh state either way.
 */
package com.dradenix.mjweather.activity.feed;

import android.text.TextUtils;

import com.dradenix.mjweather.view.PullRefresher;

class PullRefreshListener implements PullRefresher.OnContainerRefreshListener {

	final BaseFeedActivity activity;
	
	PullRefreshListener(BaseFeedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onContainerRefresh() {
		if(!TextUtils.isEmpty(activity.mFeedUrl)) {
			activity.onLoadStarted(activity.mFeedUrl);
		}
		activity.mPullToFreshContainer.startRefresh();
	}

	@Override
	public void onRefreshComplete() {
	}
	
}
