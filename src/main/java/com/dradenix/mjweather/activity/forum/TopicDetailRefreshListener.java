/*
 * Pull-to-refresh listener for TopicDetailActivity that reloads the member list from scratch.
 */
package com.dradenix.mjweather.activity.forum;

import com.dradenix.mjweather.view.PullRefresher;

class TopicDetailRefreshListener implements PullRefresher.OnContainerRefreshListener
{
	private final TopicDetailActivity activity;

	TopicDetailRefreshListener(TopicDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onContainerRefresh()
	{
		// Skipped while a load is running, so the list is not cleared under a pending request.
		if(!activity.loading)
		{
			activity.members.clear();
			activity.loadMembers();
		}

	}

	@Override
	public void onRefreshComplete()
	{

	}
}
