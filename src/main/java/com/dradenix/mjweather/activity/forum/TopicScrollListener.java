/*
 * Drives the topic comment list while scrolling. A drag closes the emoticon panel, and reaching
 * the end loads the next page of comments. Scrolling shows and fades a return-to-top icon.
 * onScroll sets the scrollToBottom flag, and onScrollStateChanged reads it.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

class TopicScrollListener implements AbsListView.OnScrollListener {
    final TopicActivity activity;
    /**
     * True only while the last adapter item is visible with its bottom inside the list; it is
     * recomputed on every onScroll.
     */
    private boolean scrollToBottom;

    TopicScrollListener(TopicActivity activity) {
        this.activity = activity;
    }

    @
    Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A finger drag closes the emoticon panel and resets its button icon.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (activity.mResizeLayout.isPanelShowing()) {
                activity.mResizeLayout.hidePanel();
                activity.emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
            }
        }
        // A second load trigger besides onScroll: when scrolling settles or flings at the bottom
        // and no load is running, the next page is requested.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (scrollToBottom && !activity.loadingMore) {
                activity.loadComments(false, false);
            }
        }
    }

    @
    Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads only when comments exist, the list is non-empty, the last visible row reaches the
        // end and no load or end state blocks it, e.g. first 15 + visible 5 >= total 20.
        if (activity.commentList.size() > 0) {
            if (totalItemCount != 0) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (!activity.loadingMore && !activity.isEnd) {
                        //加载更多
                        MojiLog.debugWithObject(activity, "onScroll   loadPostList(false)");
                        activity.loadComments(false, false);
                    }
                }
            }
        }
        // The return-to-top icon shows once the first visible row is past 10 and hides at 10 or
        // below.
        if (firstVisibleItem > 10) {
            activity.returnTopImage.setVisibility(View.VISIBLE);
            if (firstVisibleItem == 11) {
                View child1 = view.getChildAt(0);
                // At exactly row 11 the alpha follows how far the top child has scrolled off, e.g.
                // top -30 on a 120 px row gives 0.25, so alpha 63; the ratio is capped at 1.
                float divider = Math.min(1, (float) Math.abs(child1.getTop()) / (float) child1.getHeight());
                activity.returnTopImage.getDrawable().setAlpha((int) (255 * divider));
            } else {
                activity.returnTopImage.getDrawable().setAlpha(255);
            }
        } else {
            activity.returnTopImage.setVisibility(View.GONE);
        }
        // The last adapter position must be visible, and its bottom must not extend past the
        // list's height.
        if (view.getLastVisiblePosition() == totalItemCount - 1) {
            View v = view.getChildAt(visibleItemCount - 1);
            if (v != null && v.getBottom() <= activity.listView.getHeight()) {
                MojiLog.debugWithObject(activity, "isScrollToBottom = true");
                scrollToBottom = true;
            } else {
                scrollToBottom = false;
            }
        } else {
            scrollToBottom = false;
        }
    }
}
