/*
 * Drives load-more paging for MyCommentFragment's topic list. onScroll requests the next page as
 * soon as the last item is visible, and it records whether the last row is fully on screen.
 * onScrollStateChanged uses that record to request again when scrolling goes idle or flings, and
 * it logs a statistic when a touch scroll starts. Both paths call fragment.requestData(false) and
 * skip while fragment.loading is set.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class CommentScrollListener implements AbsListView.OnScrollListener {

    /**
     * Written by onScroll when the last row's bottom edge lies inside the list, and read by
     * onScrollStateChanged.
     */
    private boolean scrolledToBottom;

    final MyCommentFragment fragment;

    CommentScrollListener(MyCommentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            StatUtil.eventBoth(STAT_TAG.forum_post_conversation_slide);
            MojiLog.debugWithObject(this, "forum_post_conversation_slide");
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // Unlike onScroll, this path checks only loading, not hasMorePages.
            if (scrolledToBottom) {
                if (fragment.loading)
                    return;
                fragment.requestData(false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first visible 10, 5 visible and 15 in total gives 15 >= 15, so the end is
        // showing; a total of 0 and an empty topic list are excluded.
        if (fragment.topics.size() > 0 && totalItemCount != 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            if (!fragment.loading && !fragment.hasMorePages) {
                MojiLog.debugWithObject(this, "onScroll   loadPostList(false)");
                fragment.requestData(false);
            }
        }
        // getChildAt indexes visible children, so visibleItemCount - 1 is the last visible row,
        // and its bottom must not pass the list's height.
        if (view.getLastVisiblePosition() == totalItemCount - 1 && view.getChildAt(visibleItemCount - 1) != null
                && view.getChildAt(visibleItemCount - 1).getBottom() <= fragment.listView.getHeight()) {// 当前可见的最后一个item
            MojiLog.debugWithObject(this, "isScrollToBottom = true");
            scrolledToBottom = true;
        } else {
            scrolledToBottom = false;
        }
    }
}
