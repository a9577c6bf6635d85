/*
 * Pull-to-refresh listener for the message list. It sets reloadFlag, which MsgListResponseHandler
 * reads to merge rather than append, clears upglideFlag and calls loadMessages.
 */
package com.dradenix.mjweather.activity.liveview.message;

import com.dradenix.mjweather.view.PullRefresher;

/**
 * A pull on the message list loads its newest page again.
 */
class PullRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final SnsMsgBaseFragment fragment;

    PullRefreshListener(SnsMsgBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onContainerRefresh() {
        fragment.reloadFlag = true;
        fragment.upglideFlag = false;
        fragment.loadMessages();
    }

    @Override
    public void onRefreshComplete() {
    }
}
