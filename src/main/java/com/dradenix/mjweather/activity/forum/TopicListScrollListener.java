/*
 * Drives the comment list of the vote topic while it scrolls. It hides the emoticon panel when a
 * drag starts, loads more comments near the end of the list, and shows a return-to-top button that
 * fades in past the eleventh row. onScroll sets isBottomReached, and onScrollStateChanged reads it
 * when the list goes idle or flings, so either callback can start paging. Both callbacks check
 * isLoadingMore first.
 */
package com.dradenix.mjweather.activity.forum;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

class TopicListScrollListener implements AbsListView.OnScrollListener {
    /**
     * True only when the last row is visible and its bottom edge fits inside commentList;
     * recomputed on every onScroll.
     */
    private boolean isBottomReached;
    final VoteTopicActivity activity;
    TopicListScrollListener(VoteTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (activity.resizeLayout.isAutoViewShown()) {
                // 如果是表情输入
                activity.resizeLayout.hideAutoView();
                activity.emoticonBtn.setBackgroundResource(R.drawable.add_emotion_forum);
            }
        }
        
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if (isBottomReached && !activity.isLoadingMore) {
                activity.loadComments(false, false);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Loads more once the last row is at least partly visible (e.g. first 20 + 5 visible >= 25
        // total), if comments exist, no load is running and the list has not ended.
        if (activity.commentItems.size() > 0 &&
                totalItemCount != 0 && 
                firstVisibleItem + visibleItemCount >= totalItemCount &&
                !activity.isLoadingMore && 
                !activity.isListEnd) {
            MojiLog.debugWithObject(activity, "onScroll   loadPostList(false)");
            activity.loadComments(false, false);
        }
        
        // Example: at row 11 with topY -30 and height 120, ratio is 0.25 and alpha is 63, so the
        // button fades in across that row and is fully opaque from row 12 on.
        if (firstVisibleItem > 10) {
            activity.returnTopView.setVisibility(View.VISIBLE);
            if (firstVisibleItem == 11) {
                View firstChild = view.getChildAt(0);
                int topY = firstChild.getTop();
                int yHeight = firstChild.getHeight();
                float ratio = Math.abs(topY) / (float) yHeight;
                ratio = Math.min(ratio, 1f);
                int alpha = (int) (ratio * 255);
                activity.returnTopView.getDrawable().setAlpha(alpha);
            } else {
                activity.returnTopView.getDrawable().setAlpha(255);
            }
        } else {
            activity.returnTopView.setVisibility(View.GONE);
        }

        // 添加底部提示判断
        if ((view.getLastVisiblePosition() == totalItemCount - 1)
                && (view.getChildAt(visibleItemCount - 1) != null && view.getChildAt(visibleItemCount - 1)
                .getBottom() <= activity.commentList.getHeight())) {
            MojiLog.debugWithObject(activity, "isScrollToBottom = true");
            isBottomReached = true;
        } else {
            isBottomReached = false;
        }
    }
}
