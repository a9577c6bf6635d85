/*
 * Gives static entry points to the weather service: synchronous calls that return an
 * HttpUtil.RequestResult, and asynchronous ones that pass a JSON body and a callback to
 * postJsonRequest. The weather-detail call builds one JSON header from global settings and cached
 * festival and splash data. It then either tries the short detail endpoint, falling back to the
 * full detail request, or goes to the full request directly. Other synchronous calls retry once,
 * switch to a backup host, or log the exception and return null.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.voice_shop.controler.VoiceDataManager;
import com.dradenix.mjweather.data.enumdata.VOICE_LANGUAGE;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class MojiAsynClient extends BaseAsynClient
{

	/**
	 * Full-detail hosts are indexed by tryIndex in requestDetail, so callers can step through them
	 * across retries; hostCount tells them how many there are.
	 */
	private final static String hosts[] = { "v1.weather.weatherapp.example/weather/pb/detail", "weather.weatherapp.example/weather/pb/detail" , "api.weatherapp-cn.example/weather/pb/detail"};
	public final static int hostCount = hosts.length;

	public static HttpUtil.RequestResult getWeatherDetail(int cityId, long originTs, JSONObject mask, boolean useproto, int tryIndex) throws Exception
	{
		JSONObject jsonHeader = new JSONObject();
		// The update time of cached festival data goes in "fst", or 0 when none is cached; "sst"
		// does the same for splash data.
		if (WeatherData.festivalData != null) {
			jsonHeader.put("fst", WeatherData.festivalData.updateTime);
		}
		else {
			jsonHeader.put("fst", 0);
		}

		if (WeatherData.splashData != null)
		{
			jsonHeader.put("sst", WeatherData.splashData.updateTime);
		}
		else
		{
			jsonHeader.put("sst", 0);
		}

		// Unit tags are read from the current global settings on every call, so a unit change
		// shows in the next request.
		jsonHeader.put("tu", Gl.getUnitTemp().getHttpTag());
		jsonHeader.put("wu", Gl.getUnitSpeed().getHttpTag());
		
		VoiceDataManager manager = new VoiceDataManager();
		// Only voice id 1 sends the chosen voice language; every other voice falls back to CN.
		if (manager.getUsingVoiceId() == 1)
		{
			jsonHeader.put("lang", Gl.getVoiceLanguage(false).name());
		}
		else
		{
			jsonHeader.put("lang", VOICE_LANGUAGE.CN.name());
		}
		
		// When useproto is true the short endpoint is used, and requestShortDetail itself falls
		// back to requestDetail on any failure.
		if (useproto)
		{
			return requestShortDetail(cityId, originTs, mask, jsonHeader, tryIndex);
		}
		else
		{
			return requestDetail(cityId, originTs, mask, jsonHeader, tryIndex);
		}
	}

	/**
	 * Sends a single city object with coordinates under "city". jsonHeader is changed in place, so
	 * the caller's object carries "city" afterwards.
	 */
	private static HttpUtil.RequestResult requestShortDetail(int cityId, long originTs, JSONObject mask, JSONObject jsonHeader, int tryIndex) throws Exception
	{
		HttpUtil.RequestResult result = null;
		JSONObject detail = new JSONObject();
		detail.put("id", cityId);
		detail.put("ts", 0);
		detail.put("avatarId", Gl.getUsingAvatarID());
		detail.put("cr", 1);
		// JSONObject keeps only the last value put under a key, so "ts" is sent as originTs.
		detail.put("ts", originTs);
		detail.put("lon", Gl.longitude);
		detail.put("lat", Gl.latitude);
		
		jsonHeader.put("city", detail);
		
		try
		{
			result = HttpUtil.requestWithHeader("v2.weather.weatherapp.example/weather/pb/short/detail", jsonHeader, mask);
			// A null result, a non-200 status or a null body all count as failure, as does any
			// exception in the catch below. Both paths drop "city" before requestDetail writes it
			// back as an array.
			if (result == null || result.statusCode != 200 || result.data == null)
			{
				///请求结果不正确时走日总结构
				jsonHeader.remove("city");
				result = requestDetail(cityId, originTs, mask, jsonHeader, tryIndex);
			}
		}
		catch (Exception e)
		{
			MojiLog.errorObjectThrowable(TAG, e);
			jsonHeader.remove("city");
			// An exception thrown by this fallback is not caught here and reaches the caller.
			result = requestDetail(cityId, originTs, mask, jsonHeader, tryIndex);
		}
		
		return result;
	}
	
	/**
	 * Any tryIndex at or beyond hostCount maps to the first host; for example, with three hosts,
	 * index 5 uses hosts[0]. A negative index would throw ArrayIndexOutOfBoundsException. The city
	 * is then sent as a one-element array under "city".
	 */
	private static HttpUtil.RequestResult requestDetail(int cityId, long originTs, JSONObject mask, JSONObject jsonHeader, int tryIndex) throws Exception
	{
		String host = null;
		if (tryIndex < hostCount)
		{
			host = hosts[tryIndex];
		}
		else
		{
			host = hosts[0];
		}

		JSONObject detail = null;
		JSONArray city = new JSONArray();
		int count = 1;
		for (int i = 0; i < count; i++)
		{
			detail = new JSONObject();
			detail.put("id", cityId);
			detail.put("ts", 0);
			detail.put("avatarId", Gl.getUsingAvatarID());
			detail.put("cr", 1);
			detail.put("ts", originTs);
			city.put(i, detail);
		}
		jsonHeader.put("city", city);
		return HttpUtil.requestWithHeader(host, jsonHeader, mask);
	}

	/**
	 * Returns the primary result whenever it is non-null, whatever its status. Only a null result
	 * or an exception moves to the backup host, and that host's exceptions reach the caller.
	 */
	public static HttpUtil.RequestResult queryLocation(JSONObject mask) throws Exception
	{
		HttpUtil.RequestResult result = null;
		
		try {
			result = HttpUtil.request("lbs.weatherapp.example/location/json/query", mask);
			
			if (result != null)
			{
				return result;
			}
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(TAG, e);
		}
		// 主地址无结果时改用备用地址
		result = HttpUtil.request("api.weatherapp-cn.example/location/json/query", mask);
		return result;
	}

	/**
	 * Unlike queryLocation, a non-200 status also triggers the second attempt. The second result
	 * is returned as it is, null or not, and its exceptions propagate.
	 */
	public static HttpUtil.RequestResult requestToken(JSONObject mask) throws Exception
	{
		HttpUtil.RequestResult result = null;
		try {
			result = HttpUtil.request("sfc.api.weatherapp.example/json/token", mask);
			if (result != null && result.statusCode == 200)
			{
				return result;
			}
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(TAG, e);
		}
		// 首次请求失败时重试一次
		result = HttpUtil.request("sfc.api.weatherapp.example/json/token", mask);
		return result;
	}

	/**
	 * Any exception is logged and turns into a null return, so callers must handle null here.
	 */
	public static HttpUtil.RequestResult sendFeedback(JSONObject mask) throws Exception
	{
		HttpUtil.RequestResult result = null;
		try
		{
			result = HttpUtil.request("sfc.api.weatherapp.example/json/feedback", mask);
		}
		catch (Exception e)
		{
			MojiLog.errorObjectThrowable(TAG, e);
		}
		return result;
	}

	/**
	 * When the device is offline no request is made. Only a MojiJsonHttpResponseHandler is told,
	 * through networkFail; any other handler gets no callback at all.
	 */
	public static void fetchCityId( int internalId, AsyncHttpResponseHandler responseHandler)
	{
		if (Util.isNetworkAvailable(Gl.Ct()))
		{
			String url = "http://co.weatherapp.example/api/cityid/toCityId?internalid=" + internalId;
			getHttpClient().get(url, responseHandler);
		}
		else
		{
			if (responseHandler instanceof MojiJsonHttpResponseHandler)
			{
				((MojiJsonHttpResponseHandler) responseHandler).networkFail();
			}
		}
	}

	/**
	 * This and the following wrappers each pass a base URL and a path to postJsonRequest, together
	 * with the caller's JSON params and handler.
	 */
	public static void getAqiRank(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
		postJsonRequest(context, "http://weather.weatherapp.example/", "aqi/json/rank", params, handler);
	}

	public static void getAqiDetail(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
		postJsonRequest(context, "http://weather.weatherapp.example/", "aqi/json/detail", params, handler);
	}

	public static void getAqiForecast(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
		postJsonRequest(context, "http://weather.weatherapp.example/", "aqi/json/forecast", params, handler);
	}

	public static void getAqiComment(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
		postJsonRequest(context, "http://ugc.weatherapp2.example/", "sns/json/weather/aqi/get_comment", params, handler);
	}

	public static void addAqiComment(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
		postJsonRequest(context, "http://ugc.weatherapp2.example/", "sns/json/weather/aqi/new_comment", params, handler);
	}
	
	public static void deleteAqiComment(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
		postJsonRequest(context, "http://ugc.weatherapp2.example/", "sns/json/weather/aqi/del_comment", params, handler);
	}
	
	public static void newLiveViewReport(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
		postJsonRequest(context, "http://ugc.weatherapp2.example/", "sns/json/liveview/new_report", params, handler);
	}
	
	public static void searchCity(Context context, JSONObject params, AsyncHttpResponseHandler handler) {
		postJsonRequest(context, "http://ugc.weatherapp2.example/sns/", "json/weather/city/search", params, handler);
	}
	
	public static void getCityBackground(Context context, JSONObject params, AsyncHttpResponseHandler handler) {
		postJsonRequest(context, "http://ugc.weatherapp2.example/sns/", "json/weather/city/get_background", params, handler);
	}
	
	
	
	/**H5使用*/
	public static void authByAppId(Context context, JSONObject params, AsyncHttpResponseHandler handler) {
		// Here the slash sits at the start of the path rather than at the end of the base URL.
		postJsonRequest(context, "http://h5.weatherapp.example", "/index/appjs/authbyappid", params, handler);
	}

	/**
	 * Like sendFeedback, this returns null on an exception.
	 */
	public static HttpUtil.RequestResult getShortForecast(JSONObject params)
	{
		HttpUtil.RequestResult result = null;
		try {
			result = HttpUtil.request("sfc.api.weatherapp.example/json/shortforecast", params);
		} catch (Exception e) {
			MojiLog.errorObjectThrowable(TAG, e);
		}
		return result;
	}
	
	public static void correctWeather(Context context, JSONObject params, AsyncHttpResponseHandler handler) {
		String WEATHER_CORRECT_URL = "http://wcr.weatherapp2.example/"; 
		postJsonRequest(context, WEATHER_CORRECT_URL, "weather_correct/json/correct/newCorrection", params, handler);
	}
	
	public static void getServices(Context context, JSONObject params, AsyncHttpResponseHandler handler)
	{
	    postJsonRequest(context, "http://wapi.weatherapp.example/", "sfc/json/getServices", params, handler);
	}
	
    /**
     * Also returns null when the request throws.
     */
    public static HttpUtil.RequestResult getNotice(JSONObject params) {
        HttpUtil.RequestResult result = null;
        try {
            result = HttpUtil.request("sfc.api.weatherapp.example/json/notice", params);
        } catch (Exception e) {
            MojiLog.errorObjectThrowable(TAG, e);
        }
        return result;
    }
    
    public static void getAlreadyPushList(Context context, JSONObject cont, AsyncHttpResponseHandler handler)
    {
        // The slash is split the same way as in authByAppId.
        postJsonRequest(context, "http://ast.api.weatherapp.example", "/json/push/get_already_push_list", cont, handler);
    }
	
	public static void getCoupon(Context context, JSONObject params, AsyncHttpResponseHandler handler) {
		postJsonRequest(context, "http://api.weatherapp.example/", "sfc/json/coupon", params, handler);
	}
	
	public static void getRadarData(Context context, JSONObject params, AsyncHttpResponseHandler handler) {
		postJsonRequest(context, "http://rdimg.api.weatherapp.example", "/radar/json/radar", params, handler);
	}
}
