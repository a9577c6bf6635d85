/*
 * Watches the topic square list to page in more topics and to close the emoticon panel when the
 * user starts dragging. onScroll works out whether the last row is fully in view and keeps the
 * answer in isAtBottom. onScrollStateChanged then uses that flag to load the next page when
 * scrolling stops or flings at the bottom. Both paths check isLoadingMore so pages are not
 * requested twice.
 */
package com.dradenix.mjweather.activity.forum;

import android.widget.AbsListView;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

class TopicSquareScrollListener implements AbsListView.OnScrollListener
{
	private final TopicSquareActivity activity;
	/**
	 * Written by every onScroll call and read by onScrollStateChanged, so it always holds the last
	 * scroll position seen.
	 */
	private boolean isAtBottom;

	TopicSquareScrollListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i)
	{
		// Starting a touch drag closes an open emoticon panel and sets the button icon back to
		// emoticon.
		if(i == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL && activity.resizeLayout.isPanelShowing())
		{
			activity.resizeLayout.hidePanel();
			activity.emoticonButton.setBackgroundResource(R.drawable.add_emotion_forum);
		}

		// This path does not check isEnd, unlike the onScroll path.
		if((i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE || i == AbsListView.OnScrollListener.SCROLL_STATE_FLING) && isAtBottom && !activity.isLoadingMore)
		{
			activity.onLoadTopics(false);
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int first, int visible, final int total)
	{
		// 当滚到底部的时候
		activity.onListScroll(absListView, first);
		// Requires at least one topic, so an empty list never starts paging here.
		if(activity.topicList.size() > 0)
		{
			// For example, first 10, visible 5 and total 15 gives 10 + 5 >= 15, so the next page
			// is requested.
			if(total != 0 && (first + visible >= total) && !activity.isLoadingMore && !activity.isEnd)
			{
				MojiLog.debugWithObject(activity, "onScroll   loadPostList(false)");
				activity.onLoadTopics(false);
			}
		}
		// 当滚到底部的时候,表示能够看到最后一个Item
		if(absListView.getLastVisiblePosition() == total - 1 && absListView.getChildAt(visible - 1) != null
				&& absListView.getChildAt(visible - 1).getBottom() <= absListView.getHeight())
		{
			// Reached when the last position is visible and the bottom of its row fits inside the
			// list's height, meaning the row is fully shown.
			MojiLog.debugWithObject(activity, "isScrollToBottom = true");
			isAtBottom = true;
		}
		else
		{
			isAtBottom = false;
		}
	}
}
