/*
 * Pull-to-refresh callback for ActivityCenterActivity: a container refresh reloads the list
 * through loadData, and the refresh-complete callback does nothing.
 */
package com.dradenix.mjweather.activity.activity;

import com.dradenix.mjweather.view.PullRefresher;

class RefreshContainerListener implements PullRefresher.OnContainerRefreshListener {
    final ActivityCenterActivity activity;

    RefreshContainerListener(ActivityCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerRefresh() {
        this.activity.loadData();
    }

    @Override
    public void onRefreshComplete() {
    }
}
