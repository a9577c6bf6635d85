/*
 * Contract for a container whose pull-to-refresh can be started, stopped and reported to a
 * listener.
 */
package com.dradenix.mjweather.view;

public interface PullRefresher {

    void setOnRefreshListener(OnContainerRefreshListener listener);

    void startRefresh();

    void stopRefresh();

    interface OnContainerRefreshListener {
        void onContainerRefresh();

        void onRefreshComplete();
    }
}
