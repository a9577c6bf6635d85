/*
 * Handles the JSON reply for one page of MyCommentFragment's topic list, either a pull-down
 * refresh or a bottom load-more, and writes the result straight into the fragment's fields. On
 * success it parses a CommentList, keeps the page cursor for the next request, replaces or appends
 * topics, decides whether the end was reached and updates the footer. On failure it only resets
 * the footer text and the loading flag. Both paths log a statistic tagged "top" or "bottom"
 * according to isRefresh.
 */
package com.dradenix.mjweather.activity.forum;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.forum.CommentList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class CommentListResponseHandler extends MojiJsonHttpResponseHandler {

    final MyCommentFragment fragment;

    /**
     * True for a pull-down refresh, which clears the existing topics; false when appending the
     * next page.
     */
    final boolean isRefresh;

    CommentListResponseHandler(MyCommentFragment fragment, Context context, boolean isRefresh) {
        super(context);
        this.fragment = fragment;
        this.isRefresh = isRefresh;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // Cleared first so CommentScrollListener may request another page once this one has
        // landed.
        fragment.loading = false;
        if (isRefresh) {
            // Only refreshes touch the pull container; load-more requests come from scrolling.
            fragment.pullToRefreshContainer.startRefresh();
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_succeed, "top");
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_succeed, "bottom");
        }
        CommentList response_bean = JsonUtils.fromJson(response.toString(), CommentList.class);
        if (response_bean != null) {
            // An empty cursor leaves the previous one in place, so the next load-more reuses it.
            if (Util.isNotEmpty(response_bean.page_cursor)) {
                fragment.pageCursor = response_bean.page_cursor;
            }
            MojiLog.debugWithObject(this, "mPageCursor = " + fragment.pageCursor);
            if (response_bean.list != null) {
                if (isRefresh) {
                    fragment.topics.clear();
                    // A refresh restarts paging, so hasMorePages is cleared and later pages can be
                    // requested again.
                    if (fragment.hasMorePages) {
                        fragment.hasMorePages = false;
                    }
                }
                fragment.topics.addAll(response_bean.list);
            }
            fragment.loadingView.setVisibility(View.VISIBLE);
            // An empty list marks the end. For example, a load-more returning 0 items sets
            // hasMorePages to true, which hides the loading footer below and stops
            // CommentScrollListener's onScroll from requesting more.
            if (!fragment.hasMorePages && response_bean.list != null && response_bean.list.size() == 0) {
                MojiLog.debugWithObject(this, "size = " + response_bean.list.size() + ", mPageLength = " + fragment.pageLength + ", isEnd = true");
                fragment.hasMorePages = true;
            }
            if (fragment.hasMorePages) {
                fragment.loadingLayout.setVisibility(View.INVISIBLE);
            } else {
                fragment.loadingLayout.setVisibility(View.VISIBLE);
            }
            fragment.adapter.notifyDataSetChanged();
        }
        // Runs even when parsing returned null, so the footer text reflects whatever topics are
        // already held.
        if (fragment.topics.size() == 0) {
            fragment.loadingInfo.setText(R.string.no_topic);
        } else {
            fragment.loadingInfo.setText(R.string.no_more);
        }
        fragment.loadingProgress.setVisibility(View.GONE);
    }

    @Override
    protected void jsonfailure() {
        if (isRefresh) {
            fragment.pullToRefreshContainer.startRefresh();
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_failed, "top");
        } else {
            StatUtil.eventBothWithValue(STAT_TAG.forum_topic_refresh_failed, "bottom");
        }
        if (fragment.topics.size() == 0) {
            fragment.loadingInfo.setText(R.string.no_topic);
        } else {
            fragment.loadingInfo.setText(R.string.no_more);
        }
        fragment.loadingProgress.setVisibility(View.GONE);
        fragment.loading = false;
    }
}
