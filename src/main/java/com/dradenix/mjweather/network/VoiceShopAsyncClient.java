/*
 * Posts JSON params to the voice list endpoint and passes the reply to the caller's handler.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class VoiceShopAsyncClient extends BaseAsynClient{
	

	public static void getVoiceList(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler) {
		postJsonRequest(context, "http://xm.api.weatherapp.example/", "json/voice/voiceList", params, handler);
	}
	
}
