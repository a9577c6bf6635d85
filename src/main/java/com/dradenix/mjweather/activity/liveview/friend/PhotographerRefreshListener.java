/*
 * Pull-to-refresh listener that reloads the ranking for the activity's current rankId from the
 * first page by calling loadPhotographers with refresh set; completion is ignored.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import com.dradenix.mjweather.view.PullRefresher;

/**
 * 菲友排行榜页下拉刷新监听回调
 */
class PhotographerRefreshListener implements PullRefresher.OnContainerRefreshListener{
    final PhotographerHotListActivity activity;

    PhotographerRefreshListener(PhotographerHotListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onContainerRefresh() {
        activity.loadPhotographers(activity.rankId, true);
    }

    @Override
    public void onRefreshComplete() {

    }
}
