/*
 * Ad requests. Three async calls post JSON through postJsonRequest to the ad host. The two stat
 * calls use HttpUtil.postJson directly and swallow any exception after printing its stack trace,
 * so their callers get neither a result nor an error.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.ad.data.AdConstants;
import com.dradenix.mjweather.util.http.HttpUtil;

import org.json.JSONObject;

public class AdAsyncClient extends BaseAsynClient {

	private static String getAdBaseUrl(){
		return "http://ast.api.weatherapp.example/";
	}
	
	/**
	 * Ad合作Ad
	 * @param responseHandler
	 */
	public static void requestCooperation(Context context,JSONObject object,AsyncHttpResponseHandler responseHandler){
		postJsonRequest(context,getAdBaseUrl(), "ad/cooperation", object, responseHandler);
	}

	/**
	 * 广告统计
	 * @param responseHandler
	 */
	public static void requestCooperationStat(Context context,JSONObject object,AsyncHttpResponseHandler responseHandler){
		postJsonRequest(context,getAdBaseUrl(), "ad/cooperation/stat", object, responseHandler);
	}
	
	public static void requestAppList(Context context,JSONObject object,AsyncHttpResponseHandler responseHandler){
		postJsonRequest(context,getAdBaseUrl(), "cc/json/getapp", object, responseHandler);
	}
	
	/**
	 * 广告统计
	 * @param object
	 */
	public static void mojiAdStat(JSONObject object){

		try {
			// Only exceptions are handled here; whatever postJson returns is dropped.
			HttpUtil.postJson(getAdBaseUrl()+"ad/weather/stat", object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 新版本的广告统计
	 */
	public static void mojiNewAdStat(JSONObject object) {

		try {
			// Unlike the other calls, the target is built from AdConstants' base URL and stat path
			// instead of getAdBaseUrl.
			HttpUtil.postJson(AdConstants.baseUrl + AdConstants.statPath,
					object);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
