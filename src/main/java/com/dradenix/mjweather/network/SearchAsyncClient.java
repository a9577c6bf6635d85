/*
 * Two asynchronous JSON posts, for a keyword list and for scenic cities, both passing a null
 * context to postJsonRequest.
 */
package com.dradenix.mjweather.network;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

public class SearchAsyncClient extends BaseAsynClient {
	
	public static void buildJsonEntity(final JSONObject params, AsyncHttpResponseHandler handler) {
		postJsonRequest(null, "http://sch.api.weatherapp.example/json/search/", "key_word_list", params, handler);
	}
	
	/**
	 * The city path prefix belongs to the base URL here, leaving only the action as the path.
	 */
	public static void getScenicCities(final JSONObject params, AsyncHttpResponseHandler handler) {
		postJsonRequest(null, "http://ugc.weatherapp2.example/sns/json/weather/city/", "get_scenic_city", params, handler);
	}
}
