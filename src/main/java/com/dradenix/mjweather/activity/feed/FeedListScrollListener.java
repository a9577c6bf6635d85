/*
 * Forwards scroll events from the feed detail list to BaseFeedActivity and asks for more comments
 * when scrolling settles near the bottom. onScroll recomputes atBottom on every callback, and
 * onScrollStateChanged reads it.
 */
package com.dradenix.mjweather.activity.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.dradenix.mjweather.util.UiUtil;

class FeedListScrollListener implements OnScrollListener {

	final BaseFeedActivity activity;
	private boolean atBottom;
	private boolean commentRequested;

	FeedListScrollListener(BaseFeedActivity activity) {
		this.activity = activity;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.onPullScroll(view, scrollState);
		// 0 is SCROLL_STATE_IDLE and 1 is SCROLL_STATE_TOUCH_SCROLL. A touch scroll clears
		// isFirstScroll, which stops onScroll from calling onFeedLoaded.
		if (scrollState == 0) { // 停止滚动时
			activity.onContentScrolled();
		} else if (scrollState == 1) { // 用户滑动起来未放手
			activity.isFirstScroll = false;
		}

		// 滚动到底部的回调
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			if (atBottom) {
				if (!activity.pendingFlag) { // 还有更多评论数据
					// This passes false on the first bottom hit and true afterwards, because the
					// flag is set only after the call.
					activity.requestCommentAndSetPraiseData(commentRequested);
					commentRequested = true;
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// "Near the bottom" means the last visible row is within the final three items and the
		// last child's bottom is at most 350 dp below the list height. For example, with 20 items,
		// last positions 17 to 19 qualify.
		if (view.getLastVisiblePosition() >= totalItemCount - 3
				&& view.getChildAt(visibleItemCount - 1) != null
				&& view.getChildAt(visibleItemCount - 1).getBottom()
						- UiUtil.dpToPx(350.0F) <= view.getHeight()) {
			atBottom = true;
		} else {
			atBottom = false;
		}
		activity.onListScrolled(view, firstVisibleItem);
		if (activity.isFirstScroll) {
			activity.onFeedLoaded();
		}
	}
}
