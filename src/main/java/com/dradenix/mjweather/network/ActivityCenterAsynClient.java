/*
 * Requests the activity center list by posting an empty JSON params object through
 * postJsonRequest, so the body carries only the common block.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.json.JSONObject;

/**
 * Activity Center
 */
public class ActivityCenterAsynClient extends BaseAsynClient {

	public static boolean useSciPath = true;

	private static String snsJsonPath = "sns/json/";

	/**
	 * Evaluated once when the class loads, so changing useSciPath afterwards leaves basePath
	 * unchanged.
	 */
	private static String basePath =  useSciPath ? "weathersci/json/" : "sns/json/";

	private static String getBaseUrl(){
		return  "http://sci.api.weatherapp.example/";
	}

    public static void requestActivityCenterList(Context ctx,
            AsyncHttpResponseHandler responseHandler) {

		JSONObject object=new JSONObject();
		postJsonRequest(ctx,getBaseUrl(), "json/activity_center/activityCenterList", object,
				responseHandler);
	}
}
