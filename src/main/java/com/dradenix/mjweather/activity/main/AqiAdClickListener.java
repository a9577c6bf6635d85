/*
 * Routes a click on the air-quality ad view to whichever ad source is active, once the shared
 * Util.canClick throttle lets it through.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.Util;

class AqiAdClickListener implements android.view.View.OnClickListener{

	final AqiActivity activity;
	final AdData adData;
	AqiAdClickListener(AqiActivity activity,AdData adData) {
		this.activity = activity;
		this.adData = adData;
	}
	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			// When the newer ad system is off, the click goes to the legacy AdData through
			// AdEventUtil. When it is on, a third-party ad is preferred over a common ad.
			if (this.adData != null && !NewAdUtil.shouldShowAd()) {
				AdEventUtil.handleAdClick(activity, v, adData, AqiActivity.aqiAdType, this.adData.mPartner);
			} else if (activity.otherAds != null && activity.otherAds.getThirdAd() != null && NewAdUtil.shouldShowAd()) {

				activity.otherAds.getThirdAd().doViewClick(v);
			} else if (activity.otherAds != null && activity.otherAds.getCommonAd() != null && NewAdUtil.shouldShowAd()) {
				activity.otherAds.getCommonAd().doViewClick(v);
			}

		}
	}

}
