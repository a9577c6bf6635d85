/*
 * Sends a BGAVATAR ad request for the POS_DISCOURSE_DARD position through the shared
 * AdSocketManager as soon as it is constructed, and includes the last display time kept in shared
 * preferences.
 */
package com.dradenix.mjweather.ad.network.plane;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradenix.launchserver.AdCommonInterface.AdPosition;
import com.dradenix.launchserver.AdCommonInterface.AdRequest;
import com.dradenix.launchserver.AdCommonInterface.AdRequest.Builder;
import com.dradenix.launchserver.AdCommonInterface.AdType;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.network.AdSocketManager;
import com.dradenix.mjweather.ad.network.RequestCallback;
import com.dradenix.mjweather.util.log.MojiLog;

public class AdPlaneRequest {

	public AdPlaneRequest(RequestCallback callback){
		this.sendPlaneRequest(callback);
	}

	private void sendPlaneRequest(RequestCallback callback){
		Builder builder = AdRequest.getDefaultInstance().newBuilder();
		builder.setType(AdType.BGAVATAR);
		builder.addPosition(AdPosition.POS_DISCOURSE_DARD);
		// The stored lastShowTime, or 0 when it was never saved, replaces any previous value. The
		// file is opened in multi-process mode so that a value written by another process of the
		// app can be read.
		builder.clearLastTimeDisplay();
		SharedPreferences shared = Gl.Ct().getSharedPreferences("mojiWeatherInfo", Context.MODE_MULTI_PROCESS);  
		MojiLog.debug("jane","lasttime:"+shared.getLong("lastShowTime", 0));
		builder.setLastTimeDisplay(shared.getLong("lastShowTime", 0));
		AdSocketManager.getInstance().sendRequest(builder, callback);
	}
	
}
