/*
 * Handles the splash close button: it records a close for adSplash when ads are shown, then calls
 * fadeOut rather than dismissing at once.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.util.NewAdUtil;

class SplashCloseClickListener implements View.OnClickListener {

	final PushSplash splash;

	SplashCloseClickListener(PushSplash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(View view) {
		if(NewAdUtil.shouldShowAd()) {
			AdRecord.getInstance().recordClose(splash.adSplash);
		}
		splash.fadeOut();
	}
}
