/*
 * Handles the result of a background ad request by redrawing the current city page, whether the
 * load worked or not. A successful load is also recorded as shown.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.network.background.AdBackgroundRequestCallback;

class BackgroundAdCallback extends AdBackgroundRequestCallback {

	final MainFragment.PageChangeListener pageListener;

	BackgroundAdCallback(MainFragment.PageChangeListener pageListener) {
		super();
		this.pageListener = pageListener;
	}

	@Override
	protected void onBackgroundLoaded(AdWeatherBackground adWeatherBackground) {
		// Both callbacks call changeCity with currentPageIndex, so the page is redrawn either way;
		// only the success path calls recordShow.
		pageListener.fragment.changeCity(pageListener.fragment.currentPageIndex);
		AdRecord.getInstance().recordShow(adWeatherBackground);
	}

	@Override
	protected void onBackgroundError(ERROR_CODE errorCode) {
		pageListener.fragment.changeCity(pageListener.fragment.currentPageIndex);
	}
}
