/*
 * Posted to the UI thread when a pull-to-refresh starts with no network. It tells the list its
 * refresh completed without an update, then shows a network-connection error with a hint to check
 * the network.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.log.MojiLog;

class RefreshErrorRunnable implements Runnable {
	final RefreshListener refreshListener;

	RefreshErrorRunnable(RefreshListener refresh) {
		refreshListener = refresh;
	}

	@Override
	public void run() {
		MojiLog.debug(WeatherFragment.TAG, "onRefreshComplete 1");
		refreshListener.fragment.listView.onRefreshComplete(false);
		refreshListener.fragment.showLoadError(refreshListener.fragment.getString(R.string.network_connect_error),
				refreshListener.fragment.getString(R.string.please_check_your_network));
	}
}
