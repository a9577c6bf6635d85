/*
 * Applies a page of comments fetched for the feed screen to the activity's shared list, adapter
 * and footer text, or shows a retry hint on failure. A fresh load (isLoadMore false) clears the
 * list and shows the praise bar, while a load-more appends. Both paths end by clearing
 * activity.loadingMore, which lets the next request start.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.feed.FeedComment;
import com.dradenix.mjweather.data.forum.TopicCommentList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class FeedCommentResponseHandler extends MojiJsonHttpResponseHandler {
    final BaseFeedActivity activity;
    /**
     * True when this response is a further page to append rather than a fresh load.
     */
    final boolean isLoadMore;

    FeedCommentResponseHandler(BaseFeedActivity activity, Context context, boolean isLoadMore) {
        super(context);
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    protected void jsonSuccess(JSONObject jo) throws Exception {
        FeedComment feedComment = JsonUtils.fromJson(jo.toString(), FeedComment.class);
        TopicCommentList tc = activity.topicCommentList2feedComment(feedComment);
        if (activity.mLlNewsPriase != null && !isLoadMore) {
            activity.mLlNewsPriase.setVisibility(View.VISIBLE);
        }
        activity.refreshCounts();
        if (!isLoadMore)
            activity.comments.clear();
        activity.pageCursor = feedComment.page_cursor;
        MojiLog.debug("dev", "isEndddd:" + feedComment.comment_list);
        // The end of the list is judged from the raw page before conversion. No comments, or fewer
        // than 20, means there is no further page: 12 returned sets pendingFlag, while 20 returned
        // leaves it false.
        activity.pendingFlag = (feedComment.comment_list == null || feedComment.comment_list.size() < 20);
        if (tc.comment_list != null) {
            activity.comments.addAll(tc.comment_list);
        }
        activity.commentAdapter.setTotalNum(feedComment.comment_number);
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingInfoText.setVisibility(View.VISIBLE);
        // Footer text: with no comments it says none, and at the end with comments it says no
        // more. Otherwise the text set earlier stays.
        if (activity.comments.size() == 0) {
            activity.loadingInfoText.setText(R.string.feed_comment_none);
        }
        if (activity.pendingFlag && !activity.comments.isEmpty()) {
            activity.loadingInfoText.setText(R.string.no_more);
        }
        activity.commentAdapter.notifyDataSetChanged();
        activity.loadingMore = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingInfoText.setVisibility(View.VISIBLE);
        activity.loadingInfoText.setText(R.string.please_try_to_pull_refresh);
        activity.loadingMore = false;
    }
}
