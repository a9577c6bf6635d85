/*
 * Requests the next push page when scrolling goes idle or flings at the end of the list. onScroll
 * keeps atBottom current, and onScrollStateChanged acts on it.
 */
package com.dradenix.mjweather.activity.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 列表滚动监听器
 * 
 * 用户在滑动的时候，分页加载更多。不需要按“更多”按钮。
 * 
 */
class PushListScrollListener implements OnScrollListener {

	final PushManagerActivity activity;

	PushListScrollListener(PushManagerActivity activity) {
		this.activity = activity;
	}

	private boolean atBottom;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滚动到底部的回调
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				|| scrollState == OnScrollListener.SCROLL_STATE_FLING) {
			if (atBottom) {
				// Skipped while activity.loading is true. PushListResponseHandler clears the flag
				// when a response arrives.
				if (!activity.loading)
					activity.loadPage(activity.pageNo);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is stricter than the feed listener: the very last item must be visible and its
		// bottom within the list height. For example, with 30 items, position 29 must be showing.
		if ((view.getLastVisiblePosition() == totalItemCount - 1)
				&& (view.getChildAt(visibleItemCount - 1) != null)
				&& (view.getChildAt(visibleItemCount - 1).getBottom() <= view
						.getHeight())) {
			atBottom = true;
		} else {
			atBottom = false;
		}
	}
}
