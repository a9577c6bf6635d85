/*
 * Builds an OTHERS_TYPE ad request for one position or a list of positions and passes it, with the
 * caller's callback, to the shared AdSocketManager. The request goes out as soon as either
 * constructor runs, so creating the object is the whole call.
 */
package com.dradenix.mjweather.ad.network.common;

import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.launchserver.AdCommonInterface.AdRequest;
import com.dradenix.launchserver.AdCommonInterface.AdRequest.Builder;
import com.dradenix.launchserver.AdCommonInterface.AdType;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.RequestCallback;

import java.util.List;

public class AdCommonRequest {
	
	public AdCommonRequest(AdPosition pos, RequestCallback callback){
		this.sendPosition(pos, callback);
	}

	public AdCommonRequest(List<AdPosition> pos, RequestCallback callback){
		this.sendPositions(pos, callback);
	}

	private void sendPosition(AdPosition pos, RequestCallback callback){
		Builder builder = AdRequest.getDefaultInstance().newBuilder();
		builder.setType(AdType.OTHERS_TYPE);
		builder.addPosition(pos);
		AdSocketManager.getInstance().sendRequest(builder, callback);
	}
	

	/**
	 * Differs from sendPosition only in adding every position of the list; an empty list adds no
	 * position to the builder.
	 */
	private void sendPositions(List<AdPosition> pos, RequestCallback callback){
		Builder builder = AdRequest.getDefaultInstance().newBuilder();
		builder.setType(AdType.OTHERS_TYPE);
		builder.addAllPosition(pos);
		AdSocketManager.getInstance().sendRequest(builder, callback);
	}
}
