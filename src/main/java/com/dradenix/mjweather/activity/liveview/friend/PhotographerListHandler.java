/*
 * Applies one page of the photographer ranking to PhotographerHotListActivity. The response is
 * parsed into RankDetail, and its cursor and list are stored. The photographers either replace the
 * activity's list on refresh or are appended to it. A page shorter than 25 sets isRefreshing and
 * removes the loading footer. Once three or more photographers are held, the top section is bound.
 * The page list is then cleared and isLoadingPage reset.
 */
package com.dradenix.mjweather.activity.liveview.friend;

import android.content.Context;

import com.dradenix.mjweather.data.liveview.RankDetail;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * 菲友排行榜页回调
 */
class PhotographerListHandler extends MojiJsonHttpResponseHandler {

    final PhotographerHotListActivity activity;
    final boolean isRefresh;

    PhotographerListHandler(PhotographerHotListActivity activity, Context context, boolean isRefresh) {
        super(context);
        this.activity = activity;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(JSONObject result) throws Exception {
        RankDetail bean = (RankDetail) JsonUtils.fromJson(result.toString(), RankDetail.class);
        MojiLog.debug(PhotographerHotListActivity.TAG, "isEnd+" + String.valueOf(activity.isRefreshing));

        // For a next-page load after isRefreshing was set, the footer is removed; errors during
        // removal are logged, not thrown.
        if (!isRefresh && activity.isRefreshing && null != activity.listView && null != activity.loadingView) {
            try {
                activity.listView.removeFooterView(activity.loadingView);
            } catch (Exception e) {
                MojiLog.warnObjectThrowable(this, e);
            }
        }

        // A refresh re-adds the loading footer when none is attached, since an earlier short page
        // may have removed it.
        if (isRefresh && null != activity.listView && activity.listView.getFooterViewsCount() == 0) {
            MojiLog.debug(PhotographerHotListActivity.TAG, "isEnd+" + String.valueOf(activity.isRefreshing));
            activity.listView.addFooterView(activity.loadingView);
        }
        if (null != bean) {
            activity.pageCursor = bean.page_cursor;
            activity.rankDetail = bean;

            MojiLog.debugWithObject(activity, "mGraphers.photographer_list.size() = " + activity.rankDetail.photographer_list.size());
            // On refresh, startRefresh is called and the list is cleared before copying, so this
            // page replaces the old entries.
            if (isRefresh) {
                activity.refreshContainer.startRefresh();
                activity.photographers.clear();
                for (int j = 0; j < activity.rankDetail.photographer_list.size(); j++) {
                    activity.photographers.add(activity.rankDetail.photographer_list.get(j));
                }
            } else {
                for (int j = 0; j < activity.rankDetail.photographer_list.size(); j++) {
                    activity.photographers.add(activity.rankDetail.photographer_list.get(j));
                }
            }
            // Only this page's size is compared: 25 entries keep the footer for another page,
            // while 18 would set isRefreshing and drop the footer.
            if (activity.rankDetail.photographer_list.size() < 25) {
                activity.isRefreshing = true;
                try {
                    activity.listView.removeFooterView(activity.loadingView);
                } catch (Exception e) {
                    MojiLog.warnObjectThrowable(this, e);
                }
            }
            activity.adapter.notifyDataSetChanged();
            // The top section is bound once the 3 photographers it shows are loaded.
            if (activity.photographers != null && activity.photographers.size() >= 3) {

                activity.bindTopPhotographers();
            }

            // The page list is emptied after copying; activity.photographers keeps the entries.
            activity.rankDetail.photographer_list.clear();
            // Resetting isLoadingPage lets PhotographerScrollListener start the next page.
            activity.isLoadingPage = false;
        }

    }
}
