/*
 * A Runnable whose only action is to finish the given FeedNormalForH5Activity.
 */
package com.dradenix.mjweather.activity.feed;

class FeedH5FinishRunnable implements Runnable {

	final FeedNormalForH5Activity activity;

	FeedH5FinishRunnable(FeedNormalForH5Activity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.finish();
	}
}
