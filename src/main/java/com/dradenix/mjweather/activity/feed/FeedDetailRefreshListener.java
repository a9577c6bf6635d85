/*
 * Reacts to a pull-to-refresh on the detail screen by calling onRefreshFinished and then reloading
 * comments from the first page. The completion callback does nothing.
 */
package com.dradenix.mjweather.activity.feed;

import com.dradenix.mjweather.view.PullRefresher;

class FeedDetailRefreshListener implements PullRefresher.OnContainerRefreshListener {
    final BaseFeedDetailForH5Activity activity;

    FeedDetailRefreshListener(BaseFeedDetailForH5Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerRefresh() {
        activity.onRefreshFinished();
        activity.requestCommentAndSetPraiseData(false);
    }

    @Override
    public void onRefreshComplete() {
    }
}
