/*
 * Handles one page of the browsing-history response. It parses feed_list into FeedItems, expands
 * each item's feed_expand JSON, merges the page into the activity's mHistoryNews, and notifies the
 * adapter. It shares state with FeedHistoryNewsActivity: silentRefresh marks that no more pages
 * are expected, pageCursor is saved for the next request, and firstPageLoad decides whether the
 * old list is replaced. When constructed with refresh true, both success and failure end by
 * calling startRefresh on the pull container.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;

import com.google.gson.Gson;
import com.dradenix.mjweather.data.feed.FeedExpand;
import com.dradenix.mjweather.data.feed.FeedItem;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;

class HistoryLoadResponseHandler extends MojiJsonHttpResponseHandler {

    private final boolean refresh;
    private final FeedHistoryNewsActivity activity;

    HistoryLoadResponseHandler(FeedHistoryNewsActivity activity, Context context, boolean refresh) {
        super(context);
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        Type type = new FeedItemListTypeToken(this).getType();
        Gson gson = new Gson();

        // Starts as an empty list, so a response without feed_list still counts as a short page
        // below.
        ArrayList<FeedItem> zuijinweiduList = new ArrayList<>();

        if (response.has("feed_list")) {// 增加了如果存在该字段才进行json解析的判断
            zuijinweiduList = gson.fromJson(response.getJSONArray("feed_list").toString(), type);
        }

        for (FeedItem feedItem : zuijinweiduList) {
            if (!Util.isEmpty(feedItem.feed_expand)) {
                feedItem.feedExpand = JsonUtils.fromJson(feedItem.feed_expand, FeedExpand.class);
            }
        }
        //判断一下是否已经拿到全部数据了
        if (zuijinweiduList != null && zuijinweiduList.size() < 15) {
            // Fewer than 15 items (9, for example) is taken as the last page. silentRefresh turns
            // on, which stops HistoryScrollListener from arming further loads.
            activity.silentRefresh = true;
        }
        // optString gives an empty string when page_cursor is missing, and that replaces any
        // earlier cursor.
        activity.pageCursor = response.optString("page_cursor");
        //将新闻列表添加到列表中
        if (activity.firstPageLoad) {
            // firstPageLoad is read but not reset here, so the activity decides when later pages
            // append instead of replacing.
            activity.mHistoryNews.clear();
        }
        activity.mHistoryNews.addAll(zuijinweiduList);

        if (activity.silentRefresh) {
            activity.loadingEnd();
        }
        // 更新数据
        activity.notifyAdapterChanged();
        if (refresh) {
            activity.mPullToRefreshContainer.startRefresh();
        }

    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        // On failure the list keeps its contents; loadingEnd is called only if silentRefresh was
        // already set.
        if (activity.silentRefresh) {
            activity.loadingEnd();
        }
        if (refresh) {
            activity.mPullToRefreshContainer.startRefresh();
        }
    }
}
