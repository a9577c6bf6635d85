/*
 * Builds a BGAVATAR ad request for the weather background position and sends it, with the caller's
 * callback, through the shared AdSocketManager. Unlike the avatar request, nothing is sent until
 * loadWeatherBgAd is called.
 */
package com.dradenix.mjweather.ad.network.background;

import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.launchserver.AdCommonInterface.AdRequest;
import com.dradenix.launchserver.AdCommonInterface.AdType;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.RequestCallback;

public class AdBackgroundRequest {

	public void loadWeatherBgAd(RequestCallback callback) {
		AdRequest.getDefaultInstance();
		AdRequest.Builder builder = AdRequest.newBuilder();
		builder.setType(AdType.BGAVATAR);
		builder.addPosition(AdPosition.POS_WEATHER_BACKGROUND);
		AdSocketManager.getInstance().sendRequest(builder, callback);
	}

}
