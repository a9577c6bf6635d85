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

/**
 * Handles one page of comments. A fresh load replaces the list and a load-more appends to it.
 */
class FeedCommentResponseHandler extends MojiJsonHttpResponseHandler {
    final BaseFeedActivity activity;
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
        activity.updatePraiseView();
        if (!isLoadMore)
            activity.mCommentList.clear();
        activity.mPageCursor = feedComment.page_cursor;
        MojiLog.debug("dev", "isEndddd:" + feedComment.comment_list);
        // The end is reached when the raw response has no list or fewer than 20 comments; 19
        // comments means no more.
        activity.mNoMoreComments = (feedComment.comment_list == null || feedComment.comment_list.size() < 20);
        // Appends the converted list, not the raw one; a null converted list adds nothing.
        if (tc.comment_list != null) {
            activity.mCommentList.addAll(tc.comment_list);
        }
        activity.mCommentAdapter.updateData(activity.mCommentList, feedComment.comment_number);
        activity.setClickLinster(activity.mCommentList);
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mFooterView.setVisibility(View.VISIBLE);
        // Footer order: an empty list shows the no-comments text, and a non-empty last page shows
        // no-more instead.
        if (activity.mCommentList.size() == 0) {
            activity.mFooterView.setText(R.string.feed_comment_none);
        }
        if (activity.mNoMoreComments && !activity.mCommentList.isEmpty()) {
            activity.mFooterView.setText(R.string.no_more);
        }
        activity.mCommentAdapter.notifyDataSetChanged();
        // Cleared on both success and failure so that the next page can be requested.
        activity.mRequesting = false;
    }

    @Override
    protected void jsonfailure() {
        super.jsonfailure();
        activity.mLoadingView.setVisibility(View.GONE);
        activity.mFooterView.setVisibility(View.VISIBLE);
        activity.mFooterView.setText(R.string.please_try_to_pull_refresh);
        activity.mRequesting = false;
    }
}
