/*
 * On a pull-to-refresh of the message container, asks the activity to fetch messages again with
 * the refresh flag true, using type "1" when messageType is empty. onRefreshComplete does nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.view.PullRefresher;

class MessageRefreshListener implements PullRefresher.OnContainerRefreshListener {

    final MessageDetailActivity activity;

    MessageRefreshListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefreshComplete() {

    }

    @Override
    public void onContainerRefresh() {
        if (Util.isEmpty(activity.messageType)) {
            activity.getMsgHttp("1", true);
        } else
            activity.getMsgHttp(activity.messageType, true);
    }

}
