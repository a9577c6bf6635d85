/*
 * Lets the pull-to-refresh gesture of AddCityFragment start its container's refresh. Completion
 * needs no handling here.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.view.PullRefresher;

class PullRefreshListener implements PullRefresher.OnContainerRefreshListener{
	final AddCityFragment fragment;
	PullRefreshListener(AddCityFragment a){
		fragment = a;
	}

	@Override
	public void onContainerRefresh() {
		fragment.pullToRefreshContainer.startRefresh();
	}

	@Override
	public void onRefreshComplete() {

	}
	}
