/*
 * Passes a pull-to-refresh gesture on to the fragment's container by calling startRefresh. The
 * completion callback does nothing.
 */
package com.dradenix.mjweather.activity.customshop.voice_shop.view;

import com.dradenix.mjweather.view.PullRefresher;

class VoiceShopRefreshListener implements PullRefresher.OnContainerRefreshListener {
	final VoiceShopFragment fragment;

	VoiceShopRefreshListener(VoiceShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onContainerRefresh() {
		fragment.refreshContainer.startRefresh();
	}

	@Override
	public void onRefreshComplete() {

	}
}
