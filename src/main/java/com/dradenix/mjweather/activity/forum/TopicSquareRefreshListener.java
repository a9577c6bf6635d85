/*
 * Pull-to-refresh listener for the topic square; each pull reloads the square info, which then
 * starts the topic list load.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

class TopicSquareRefreshListener implements PullRefresher.OnContainerRefreshListener
{
	private final TopicSquareActivity activity;

	TopicSquareRefreshListener(TopicSquareActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onContainerRefresh()
	{
		activity.loadSquareInfo();
	}

	@Override
	public void onRefreshComplete()
	{

	}
}
