/*
 * Builds a BGAVATAR ad request for the dress assistant position and hands it, with the caller's
 * callback, to the shared AdSocketManager. The request goes out as soon as the object is
 * constructed, so no further call is needed.
 */
package com.dradenix.mjweather.ad.network.avatar;

import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.launchserver.AdCommonInterface.AdRequest;
import com.dradenix.launchserver.AdCommonInterface.AdType;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.RequestCallback;

public class AdAvatarRequest {

	public AdAvatarRequest(RequestCallback callback) {
		sendRequest(callback);
	}
	
	private void sendRequest(RequestCallback callback) {
		AdRequest.getDefaultInstance();
		AdRequest.Builder builder = AdRequest.newBuilder();
		builder.setType(AdType.BGAVATAR);
		builder.addPosition(AdPosition.POS_DRESS_ASSISTANT);
		AdSocketManager.getInstance().sendRequest(builder, callback);
	}

}
