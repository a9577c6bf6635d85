/*
 * Avatar and banner requests against one host. Most calls post JSON asynchronously through
 * postJsonRequest with the caller's handler. requestAvatarsByType routes a type to the official or
 * star list. requestAvatar instead makes a synchronous post with HttpUtil and returns its result
 * to the caller.
 */
package com.dradenix.mjweather.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.customshop.data.enumdata.ITEM_TYPE;
import com.dradenix.mjweather.util.http.HttpUtil;

import org.json.JSONObject;

public class AvsAsyncClient extends BaseAsynClient {

	private static String getBaseUrl(){
		return "http://xm.api.weatherapp.example/";
	}

	/**
	 * 获取banner列表
	 *
	 * @param context
	 * @param object
	 * @param responseHandler
	 */
	public static void requestBanners(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler) {
		postJsonRequest(context, getBaseUrl(), "json/bannerList", object, responseHandler);
	}

	/**
	 * 获取官方头像列表
	 *
	 * @param context
	 * @param object
	 * @param responseHandler
	 */
	public static void requestOfficialAvatars(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler) {
		postJsonRequest(context, getBaseUrl(), "json/officialAvatarList", object, responseHandler);
	}

	/**
	 *	获取明星头像列表
	 * @param context
	 * @param object
	 * @param responseHandler
	 */
	public static void requestStarAvatars(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler) {
		postJsonRequest(context, getBaseUrl(), "json/starAvatarList", object, responseHandler);
	}

	/**
	 * 获取对应种类(官方/明星)的头像列表
	 *
	 * @param context
	 * @param type
	 * @param object
	 * @param responseHandler
	 */
	public static void requestAvatarsByType(Context context,ITEM_TYPE type, JSONObject object, AsyncHttpResponseHandler responseHandler) {
		// Only OFFIC_AVATAR and STAR_AVATAR send a request; any other type sends nothing and the
		// handler is never called. A null type throws NullPointerException at the switch.
		switch (type) {
			case OFFIC_AVATAR:
				requestOfficialAvatars(context, object,responseHandler);

				break;
			case STAR_AVATAR:
				requestStarAvatars(context, object, responseHandler);
				break;
			default:
				break;
		}
	}

	/**
	 * Builds its own body rather than using postJsonRequest's common and params envelope. Any
	 * exception from building the JSON or from HttpUtil.postJson propagates to the caller.
	 */
	public static HttpUtil.RequestResult requestAvatar(int cityId) throws Exception {
		JSONObject object=new JSONObject();
		// The avatar id comes from Gl's current setting, not from a parameter.
		object.put("avatarId", Gl.getUsingAvatarID());
		//对应接口字段的city
		object.put("city", cityId);
		return HttpUtil.postJson(getBaseUrl()+"pb/avatar", object);
	}

	/**
	 * 下载头像时候 发送更新下载后的头像次数
	 *
	 * @param context
	 * @param object
	 * @param responseHandler
	 */
	public static void requestUpdateUseCount(Context context, JSONObject object, AsyncHttpResponseHandler responseHandler) {
		postJsonRequest(context, getBaseUrl(), "json/updateUseCount", object, responseHandler);
	}
}
