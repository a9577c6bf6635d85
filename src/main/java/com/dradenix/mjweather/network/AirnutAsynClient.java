/*
 * Posts two station queries as form requests through postRequest to one host. Each therefore
 * carries the common parameters and, once a mask key is held, an appId and sign.
 */
package com.dradenix.mjweather.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiRequestParams;

public class AirnutAsynClient extends BaseAsynClient {

	/**
	 * 获取我的站点
	 * @param params
	 * @param responseHandler
	 */
	public static void requestMyStations(MojiRequestParams params, AsyncHttpResponseHandler responseHandler){
		// Domain and path are joined by plain concatenation, so the domain must keep its trailing
		// slash.
		postRequest("http://has.weatherservice.example/HAS/", "MyStationsOnly", params, responseHandler);
	}

	/**
	 * 获取允许访问的站点
	 * @param params
	 * @param responseHandler
	 */
	public static void requestAllowAccessInStation(MojiRequestParams params, AsyncHttpResponseHandler responseHandler){
		postRequest("http://has.weatherservice.example/HAS/", "AllowAccessInStation", params, responseHandler);
	}	
	
}
