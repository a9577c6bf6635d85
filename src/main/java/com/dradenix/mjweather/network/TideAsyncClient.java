/*
 * Posts JSON params to two tide endpoints, brief and detail. Both share one base URL from
 * getBaseUrl and pass the reply to the caller's handler.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class TideAsyncClient extends BaseAsynClient {
	
	/**
	 * Changing this single value moves both tide calls.
	 */
	private static String getBaseUrl() {
		return "http://weather.weatherapp.example/";
	}

	
	public static void getTideBrief(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler) {
		postJsonRequest(context, getBaseUrl(), "tide/json/tidebrief", params, handler);
	}


	public static void getTideDetail(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler) {
		postJsonRequest(context, getBaseUrl(), "tide/json/tidedetail", params, handler);
	}
	
}
