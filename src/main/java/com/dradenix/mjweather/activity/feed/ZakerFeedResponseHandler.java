/*
 * Merges one page of feeds from the server into the fragment's three lists and updates the loading
 * state. Banner, top and ordinary feeds go to feedList, cachedFeeds and newFeeds respectively, and
 * the request type chooses between replacing, prepending and appending. Success and failure both
 * hide the first-load spinner, call refreshContainer.startRefresh and clear fragment.loading,
 * which the scroll listener checks before asking for more.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.activity.feed.data.ZakerList;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ZakerFeedResponseHandler extends MojiJsonHttpResponseHandler {
    final ZakerFragment fragment;
    final int requestType;//0代表第一次进来，1代表下拉刷新，2代表上拉加载更多

    ZakerFeedResponseHandler(ZakerFragment fragment, Context context, int requestType) {
        super(context);
        this.fragment = fragment;
        this.requestType = requestType;
    }

    @Override
    protected void jsonSuccess(JSONObject jo) throws Exception {
        ZakerList zakers = JsonUtils.fromJson(jo.toString(), ZakerList.class);
        // The cursor is stored before the switch, so it advances for every request type. That
        // includes an unknown type, which changes no list.
        fragment.pageCursor = zakers.page_cursor;
        switch (requestType) {
            case 0:
                fragment.feedList.clear();
                fragment.cachedFeeds.clear();
                fragment.newFeeds.clear();
                fragment.appendFeeds(zakers.banner_list, fragment.feedList);
                fragment.appendFeeds(zakers.top_list, fragment.cachedFeeds);
                fragment.appendFeeds(zakers.feed_list, fragment.newFeeds);
                // First loads and refreshes log the request event with 1, and load-more logs it
                // with 2.
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_PAGE_REQUEST, "1");
                break;
            case 1:
                fragment.prependFeeds(zakers.banner_list, fragment.feedList);
                fragment.prependFeeds(zakers.top_list, fragment.cachedFeeds);
                fragment.prependFeeds(zakers.feed_list, fragment.newFeeds);
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_PAGE_REQUEST, "1");
                break;
            case 2:
                fragment.appendFeeds(zakers.banner_list, fragment.feedList);
                fragment.appendFeeds(zakers.top_list, fragment.cachedFeeds);
                fragment.appendFeeds(zakers.feed_list, fragment.newFeeds);
                EventManager.getInstance().logEventWithParams(EVENT_TAG.FEED_PAGE_REQUEST, "2");
                break;
        }
        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshContainer.setVisibility(View.VISIBLE);
        }
        // An empty or missing ordinary list shows the no-more footer, whatever the request type.
        if (zakers.feed_list == null || zakers.feed_list.size() == 0) {
            fragment.showFooter(R.string.no_more);
        }
        if (requestType != 2) {
            // The update tip counts ordinary plus top feeds beyond previousCount: 10 new plus 2
            // top with previousCount 8 gives 4. Load-more skips the tip.
            int newFeedCount = fragment.newFeeds.size() + fragment.cachedFeeds.size() - fragment.previousCount;
            fragment.showUpdateTip(newFeedCount);
        }
        fragment.listAdapter.notifyDataSetChanged();
        fragment.refreshContainer.startRefresh();
        fragment.loading = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        if (fragment.progressBar.getVisibility() == View.VISIBLE) {
            fragment.progressBar.setVisibility(View.GONE);
            fragment.refreshContainer.setVisibility(View.VISIBLE);
        }
        // On failure the footer shows a short network-error message instead.
        fragment.showFooter(R.string.short_time_net_error);
        fragment.refreshContainer.startRefresh();
        fragment.loading = false;
    }
}
