/*
 * Turns a pull-to-refresh gesture into a first-page request on MyCommentFragment; the completion
 * callback does nothing.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

class CommentRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final MyCommentFragment fragment;

    CommentRefreshListener(MyCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        // true marks the request as a refresh, so CommentListResponseHandler clears the existing
        // topics.
        fragment.requestData(true);
    }

    @Override
    public void onRefreshComplete() {

    }
}
