/*
 * Fills the H5 detail screen's comment list from a fetched page. A fresh load also stores the
 * praise count and praised flag, shows the praise bar and calls onLoadMore before the list is
 * rebuilt, while a load-more only appends. Success and failure both clear mRequesting, which
 * reopens the guard that FeedDetailScrollListener checks before asking for another page.
 */
package com.dradenix.mjweather.activity.feed;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.feed.FeedComment;
import com.dradenix.mjweather.data.forum.TopicCommentList;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class FeedDetailCommentResponseHandler extends MojiJsonHttpResponseHandler {
    final BaseFeedDetailForH5Activity activity;
    final boolean isLoadMore;

    FeedDetailCommentResponseHandler(BaseFeedDetailForH5Activity activity, Context context, boolean isLoadMore) {
        super(context);
        this.activity = activity;
        this.isLoadMore = isLoadMore;
    }

    @Override
    protected void jsonSuccess(JSONObject jo) throws Exception {
        FeedComment feedComment = JsonUtils.fromJson(jo.toString(), FeedComment.class);
        if (!isLoadMore) {
            activity.praiseCount = feedComment.praise_number;
            activity.isPraise = feedComment.is_praised;
            if (activity.mLlNewsPriase != null) {
                activity.mLlNewsPriase.setVisibility(View.VISIBLE);
            }
            activity.onLoadMore();
        }
        TopicCommentList tc = activity.topicCommentList2feedComment(feedComment);

        activity.mRequesting = false;

        if (!isLoadMore) {
            activity.mCommentList.clear();
        }
        // The cursor from this page is kept for the next request. A page of fewer than 20 comments
        // ends paging: 7 returned sets mPendingFlag, so the scroll listener stops asking.
        activity.mPageCursor = feedComment.page_cursor;
        activity.mPendingFlag = (feedComment.comment_list == null || feedComment.comment_list.size() < 20);
        if (tc.comment_list != null) {
            activity.mCommentList.addAll(tc.comment_list);
        }
        activity.mCommentAdapter.setTotalNum(feedComment.comment_number);
        activity.mLoadingProgress.setVisibility(View.GONE);
        activity.mLoadingInfo.setVisibility(View.VISIBLE);
        if (activity.mCommentList.size() == 0) {
            activity.mLoadingInfo.setText(R.string.feed_comment_none);
        }
        // When paging has ended and comments are shown, the no-more text replaces any earlier
        // text. An empty list keeps the no-comments text.
        if (activity.mPendingFlag && !activity.mCommentList.isEmpty()) {
            activity.mLoadingInfo.setText(R.string.no_more);
        }
        activity.mCommentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void jsonfailure() {
        // On failure the spinner gives way to a pull-to-refresh hint.
        super.jsonfailure();
        activity.mLoadingProgress.setVisibility(View.GONE);
        activity.mLoadingInfo.setVisibility(View.VISIBLE);
        activity.mLoadingInfo.setText(R.string.please_try_to_pull_refresh);
        activity.mRequesting = false;
    }
}
