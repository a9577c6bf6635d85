/*
 * A Runnable whose only action is to finish the given FeedNormalActivity.
 */
package com.dradenix.mjweather.activity.feed;

class FeedNormalFinishRunnable implements Runnable {

	final FeedNormalActivity activity;

	FeedNormalFinishRunnable(FeedNormalActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.finish();
	}
}
