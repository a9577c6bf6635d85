/*
 * Scroll listener shared by the topic lists. It sends slide stats for the reply and own-posts
 * lists, loads the next page when the end of the list is reached, and shows the back-to-top button
 * once more than 20 rows have scrolled past. onScroll works out whether the last row is fully on
 * screen and stores it in atBottom, and onScrollStateChanged reads that flag to load more when a
 * fling starts or scrolling stops.
 */
package com.dradenix.mjweather.activity.forum.topiclistfragment;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

class TopicListScrollListener implements AbsListView.OnScrollListener {
    /**
     * True when the last item is visible and its bottom lies within the list's height; it is
     * written in onScroll and read in onScrollStateChanged.
     */
    private boolean atBottom;
    final BaseTopicListFragment fragment;

    TopicListScrollListener(final BaseTopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (fragment instanceof MyCommentListFragment) {
                StatUtil.eventBoth(STAT_TAG.forum_post_conversation_slide);
                MojiLog.debugWithObject(this, "forum_post_conversation_slide");
            }
            if (fragment instanceof MyTopicListFragment) {
                StatUtil.eventBoth(STAT_TAG.forum_post_topic_slide);
                MojiLog.debugWithObject(this, "forum_post_topic_slide");
            }
        }
        // This path checks only loading, not pending, before asking for more.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) && atBottom) {
            if (!fragment.loading) {
                fragment.loadTopics(false);
            }
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        // The next page loads as soon as the last item appears, provided some topics or top topics
        // exist; for example, first 10 plus 5 visible is at least a total of 15.
        if ((fragment.topics.size() > 0 || fragment.topTopics.size() > 0) && totalItemCount != 0 && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            if (!fragment.loading && !fragment.pending) {
                MojiLog.debugWithObject(fragment, "onScroll   loadPostList(false)");
                fragment.loadTopics(false);
            }
        }
        if (firstVisibleItem > 20) { // 滚动超过20项时显示返回顶部按钮
            fragment.returnTopView.setVisibility(View.VISIBLE);
            // At row 21 the button fades in by how far the first child has scrolled off: a top of
            // -30 on a 120-pixel row gives alpha 63, and from row 22 on it is fully opaque.
            if (firstVisibleItem == 21) {
                final View firstOne = view.getChildAt(0);
                fragment.returnTopView.getDrawable().setAlpha((int) (255 * Math.min(Math.abs(firstOne.getTop()) / (float) (firstOne.getHeight()), 1f)));
            } else {
                fragment.returnTopView.getDrawable().setAlpha(255);
            }
        } else {
            fragment.returnTopView.setVisibility(View.INVISIBLE);
        }

        // getChildAt indexes visible children only, so visibleItemCount - 1 is the last row on
        // screen.
        if (view.getLastVisiblePosition() == totalItemCount - 1 && view.getChildAt(visibleItemCount - 1) != null
                && view.getChildAt(visibleItemCount - 1).getBottom() <= fragment.topicListView.getHeight()) {
            MojiLog.debugWithObject(fragment, "isScrollToBottom = true");
            atBottom = true;
        } else {
            atBottom = false;
        }
    }
}
