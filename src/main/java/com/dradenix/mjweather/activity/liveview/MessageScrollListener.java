/*
 * When the message list is scrolled to its last item, asks the activity for messages with the
 * refresh flag false, using type "1" when messageType is empty.
 */
package com.dradenix.mjweather.activity.liveview;

import android.widget.AbsListView;

import com.dradenix.mjweather.util.Util;

class MessageScrollListener implements AbsListView.OnScrollListener {

    final MessageDetailActivity activity;

    MessageScrollListener(MessageDetailActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {

    }

    public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        // Fires only when the last item is visible, the list already has entries, and both hasMore
        // and isLoading are false; e.g. 20 items with the first visible at 15 and 5 visible
        // triggers it.
        if ((totalItemCount != 0) && (firstVisibleItem + visibleItemCount >= totalItemCount)
                && activity.messageList != null && !activity.messageList.isEmpty()
                && !activity.hasMore && !activity.isLoading) {
            if (Util.isEmpty(activity.messageType)) {
                activity.getMsgHttp("1", false);
            } else {
                activity.getMsgHttp(activity.messageType, false);
            }
        }
    };

}
