/*
 * Posts JSON params to the skin store's recommended-skin endpoint and reports the reply to the
 * given handler.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class SkinAsyncClient extends BaseAsynClient {
	
	private static String getBaseUrl() {
		return "http://skinstore.weatherapp2.example/";
	}

	public static void getRecommendSkin(final Context context, final JSONObject params, final AsyncHttpResponseHandler handler) {
		postJsonRequest(context, getBaseUrl(), "skin/getRecommendSkin", params, handler);
	}
}
