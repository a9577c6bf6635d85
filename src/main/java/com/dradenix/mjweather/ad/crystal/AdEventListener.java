/*
 * Forwards native-ad SDK events to the CrystalAd that created it. When loading finishes it binds
 * the media view, fills the hidden layout and fires the ready callback. A click logs the feed ad
 * card click event and then calls the click listener; errors are only logged, and the video,
 * impression and mute events do nothing.
 */
package com.dradenix.mjweather.ad.crystal;

import android.graphics.Color;

import com.intowow.sdk.Ad;
import com.intowow.sdk.AdError;
import com.intowow.sdk.AdListener;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.util.log.MojiLog;

class AdEventListener implements AdListener {
	final CrystalAd ad;
	
	AdEventListener(CrystalAd ad){
		this.ad = ad;
	}

	@Override
	public void onError(Ad adInstance, AdError error) {
		MojiLog.e(CrystalAd.TAG, "---onError-------" + error);
	}

	@Override
	public void onAdLoaded(Ad adInstance) {
		// Only a CrystalAd instance triggers setup; any other Ad type leaves the layout hidden and
		// no callback fires.
		if (adInstance instanceof CrystalAd) {
			ad.mediaView.setTouchEffect(Color.argb(53, 0, 0, 0));
			ad.mediaView.setAutoplay(false);
			ad.mediaView.setNativeAd((CrystalAd) adInstance);
			// The ad is bound to mediaView before fillViews, so the view already holds this ad
			// when it is added to the picture container.
			ad.registerViewForInteraction(ad.mediaView);
			ad.fillViews();
			if(ad.callback != null){
				ad.callback.onAdReady((CrystalAd)adInstance, ad.mediaView);
			}
		}
	}

	@Override
	public void onAdClicked(Ad adInstance) {
		EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.NEW_AD_FEEDSADCARD_CLICK, ad.adId + "", 
				new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN, ad.clickStaticsUrl).
				setNewAdParams(ad.clickParams));
		if(ad.clickListener != null){
			ad.clickListener.onClicked();
		}
	}

	@Override
	public void onVideoStart(Ad adInstance) {
	}

	@Override
	public void onVideoEnd(Ad adInstance) {
	}

	@Override
	public void onVideoProgress(Ad adInstance, int current, int duration) {
	}

	@Override
	public void onAdImpression(Ad adInstance) {
	}

	@Override
	public void onAdUnmute(Ad adInstance) {
	}

	@Override
	public void onAdMute(Ad adInstance) {
	}
}
