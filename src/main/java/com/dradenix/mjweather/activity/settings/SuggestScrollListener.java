package com.dradenix.mjweather.activity.settings;

import android.view.View;
import android.widget.AbsListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;

/**
 * Watches scrolling of the feedback list. A touch scroll hides the keyboard, reaching the top
 * loads more messages, and each scroll updates scrolledToBottom, which FeedBackReplyJsonHandler
 * uses for its new-reply toast. The loading header shows a progress indicator while a network is
 * available and an error text otherwise.
 */
class SuggestScrollListener implements AbsListView.OnScrollListener {

	final SuggestActivity activity;
	SuggestScrollListener(SuggestActivity suggestActivity) {
		this.activity = suggestActivity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			activity.inputMethodManager.hideSoftInputFromWindow(activity.commentEdit
					.getApplicationWindowToken(), 0);
			break;
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// 刷新状态显示
		if (Util.isNetworkAvailable()) {
			activity.loadingProgress.setVisibility(View.VISIBLE);
			activity.loadingText.setText(ResUtil.getString2(R.string.skin_loading));
			// Row 0 is the loading header, so seeing it means the user has scrolled to the top.
			if (totalItemCount != 0 && (firstVisibleItem == 0)) {

				// No load happens if the list is empty, paging has ended, or the first page is
				// still loading.
				if (activity.feedDataList != null && !activity.feedDataList.isEmpty() && !activity.noMoreData
						&& !activity.loadingFirstPage) {
					// Cached data is replaced by a full refresh; otherwise an older page is
					// requested. Both calls first scroll to row 1, one header height down.
					if (activity.loadedFromCache) {
						activity.listView.setSelectionFromTop(1, activity.loadingView.getHeight());
						activity.getFeedBackHttp(true);
					} else {
						activity.listView.setSelectionFromTop(1, activity.loadingView.getHeight());
						activity.getFeedBackHttp(false);
					}
				}
			}
		} else {
			activity.loadingProgress.setVisibility(View.GONE);
			activity.loadingText.setText(ResUtil.getString2(R.string.network_exception));
		}
		// The list counts as at the bottom once the first visible row plus the visible count
		// reaches the total. For example, 10 + 5 with 15 items is true.
		if (totalItemCount == 0) {
			activity.scrolledToBottom = false;
		} else if ((firstVisibleItem + visibleItemCount) < totalItemCount) {
			activity.scrolledToBottom = false;
		} else {
			activity.scrolledToBottom = true;
		}
	}
}
