/*
 * Shared request layer for the async clients. getRequest, postRequest and postJsonRequest check
 * the network, obtain a client from getHttpClient and send; when offline, only
 * MojiJsonHttpResponseHandler instances are notified. Form posts get common parameters from
 * putCommonParams and, when a mask key is held, an appId and MD5 sign from createSign. JSON posts
 * wrap the caller's object with buildCommonJson. The static mask fields are shared by all
 * subclasses: requestWithMaskCheck counts requests against them and fetches a new mask when none
 * is held or the count nears its limit.
 */
package com.dradenix.mjweather.network;

import android.content.Context;
import android.os.Build;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.CheckApnUtil;
import com.dradenix.mjweather.util.FileUtil;
import com.dradenix.mjweather.util.MD5Util;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.http.HttpUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandlerForDownload;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseAsynClient {

	/**
	 * Each field holds only the most recently created client of its kind, because getHttpClient
	 * replaces it on every call.
	 */
	protected static AsyncHttpClient defaultClient;
	protected static AsyncHttpClient proxyClient;

	protected static final String TAG = BaseAsynClient.class.getSimpleName();

	/**
	 * Mask state shared by every caller. dynamicMaskNum is the limit checked in
	 * requestWithMaskCheck, currentMaskNum counts requests made, and maskKey is mixed into the
	 * sign by createSign. resetMaskState empties all three.
	 */
	public static int dynamicMaskNum;
	public static int currentMaskNum;
	public static String maskKey;

	/**
	 * 获取 AsyncHttpClient，移动cmwap接入时使用代理
	 * A new client for each request: one client runs its requests side by side on a single shared
	 * HttpContext, where each request's target host overwrites the other's and so the Host header.
	 *
	 * @return
	 */
	protected static synchronized AsyncHttpClient getHttpClient() {
		// Checked on every call, so a change of access point takes effect on the next request.
		if (CheckApnUtil.isCmwap(Gl.Ct())) {
			// 判断是否使用代理（手机是否使用移动cmwap接入）
			proxyClient = new AsyncHttpClient();
			// 代理ip地址
			proxyClient.setProxy("10.0.0.172", 80);
			proxyClient.addHeader("Accept-Encoding", "gzip");
			return proxyClient;

		} else {

			defaultClient = new AsyncHttpClient();
			defaultClient.addHeader("Accept-Encoding", "gzip");
			return defaultClient;
		}
	}

	public static void resetMaskState() {
		maskKey = "";
		dynamicMaskNum = 0;
		currentMaskNum = 0;
	}

	public static void requestWithMaskCheck(String domain, String path, MojiRequestParams params, JsonHttpResponseHandler jsonHttpResponseHandler) {
		if (Util.isNetworkAvailable(Gl.Ct())) {
			MojiLog.debug(TAG, "currentMaskNum == " + currentMaskNum);
			// A new mask is fetched when no key is held or fewer than five requests remain. With
			// dynamicMaskNum at 20, counts 0 to 14 post directly and a count of 15 or more
			// refetches. After resetMaskState, the empty key alone forces a fetch.
			if (Util.isEmpty(maskKey) || currentMaskNum >= dynamicMaskNum - 5) {
				fetchDynamicMaskThen(domain, path, params, jsonHttpResponseHandler);
			} else {
				postRequest(domain, path, params, jsonHttpResponseHandler);
			}
			// Incremented on both branches, including calls that start a mask fetch, but only when
			// online.
			currentMaskNum++;
		} else {
			if (jsonHttpResponseHandler instanceof MojiJsonHttpResponseHandler) {
				((MojiJsonHttpResponseHandler) jsonHttpResponseHandler).networkFail();
			}
		}
	}

	public static void fetchDynamicMaskThen(String domain, String path, MojiRequestParams params, JsonHttpResponseHandler jsonHttpResponseHandler) {
		MojiRequestParams feedParams = new MojiRequestParams();
		// Same appId rule as createSign: the SNS id when logged in, otherwise the reg code.
		if (Gl.isSnsLogin())
			feedParams.put("appId", Gl.getSnsID());
		else
			feedParams.put("appId", Gl.getRegCode());
		// The mask request itself goes through postRequest, so it is signed only if a key is
		// already held. The original request and its handler are handed to
		// DynamicMaskRetryHandler.
		postRequest("http://ugc.weatherservice.example/sns/", "security/json/dynamicMask", feedParams, new DynamicMaskRetryHandler(domain, path, params, jsonHttpResponseHandler));
	}

	/***
	 * get 请求
	 *
	 * @param domain
	 * @param path
	 * @param params
	 * @param responseHandler
	 */
	public static void getRequest(String domain, String path,
								  MojiRequestParams params, AsyncHttpResponseHandler responseHandler) {
		// A null params is replaced so that putCommonParams always has an object to fill.
		if (params == null) {
			params = new MojiRequestParams();
		}

		if (Util.isNetworkAvailable(Gl.Ct())) {
			AsyncHttpClient client = getHttpClient();

			// GET requests get the common parameters but no sign, unlike postRequest.
			putCommonParams(params);
			MojiLog.debug(TAG, "url = " + domain + path);
			client.get(domain + path, params, responseHandler);

		} else {
			// 如果没网络
			if (responseHandler instanceof MojiJsonHttpResponseHandler) {

				((MojiJsonHttpResponseHandler) responseHandler).networkFail();

			}
		}

	}

	/**
	 * post 请求
	 *
	 * @param domain
	 * @param path
	 * @param params
	 * @param responseHandler
	 */

	public static void postRequest(String domain, String path,
								   MojiRequestParams params, AsyncHttpResponseHandler responseHandler) {
		if (params == null) {
			params = new MojiRequestParams();
		}

		if (Util.isNetworkAvailable(Gl.Ct())) {

			AsyncHttpClient client = getHttpClient();

			// Common parameters are added before createSign so that the signature covers them.
			putCommonParams(params);
			createSign(params);
			MojiLog.debug(TAG, "url = " + domain + path);
			client.post(domain + path, params, responseHandler);

		} else {

			// 如果没网络
			if (responseHandler instanceof MojiJsonHttpResponseHandler) {

				((MojiJsonHttpResponseHandler) responseHandler).networkFail();

			}
		}
	}

	/**
	 * postJsonRequest
	 *
	 * @param domain
	 * @param path
	 * @param params
	 * @param responseHandler
	 */

	public static void postJsonRequest(Context ctx, String domain, String path,
									   JSONObject params, AsyncHttpResponseHandler responseHandler) {

		if (Util.isNetworkAvailable(Gl.Ct())) {
			AsyncHttpClient client = getHttpClient();

			HttpEntity httpEntity = null;

			// If building fails, buildJsonEntity has already called the handler's onFailure with
			// status 0 and returned null, so no request is sent.
			httpEntity = buildJsonEntity(params, responseHandler);

			if (httpEntity != null) {
				MojiLog.debug(TAG, "url = " + domain + path
						+ ";params =" + params);
				client.post(ctx, domain + path, httpEntity,
						"application/json; charset=utf-8", responseHandler);
			}
		} else {
			// 如果没网络
			if (responseHandler instanceof MojiJsonHttpResponseHandler) {

				((MojiJsonHttpResponseHandler) responseHandler).networkFail();

			}
		}
	}

	private static HttpEntity buildJsonEntity(JSONObject params,
											  AsyncHttpResponseHandler responseHandler) {
		StringEntity entity = null;
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();

			// The body is {"common": ..., "params": ...}, with the caller's object nested under
			// params.
			jsonObject.put("common", buildCommonJson());

			jsonObject.put("params", params);

			entity = new StringEntity(jsonObject.toString(), "UTF-8");

		} catch (Exception e) {
			MojiLog.error(TAG, "", e);
			responseHandler.onFailure(0, null, null, e);
		}
		return entity;
	}

	/**
	 * 返回通用参数json
	 *
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject buildCommonJson() throws JSONException {
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("identifier", Util.getDeviceIdentifier(Gl.Ct()));
		// The app version sent here is a fixed number, while putCommonParams reads
		// Gl.getVersion().
		jsonObject.put("app_version", String.valueOf(1005091802));
		jsonObject.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
		jsonObject.put("device", Build.MODEL);
		jsonObject.put("platform", "Android");
		jsonObject.put("pid", Gl.getPartnerID());
		jsonObject.put("language", Gl.getCurrentLanguage(false).name());
		jsonObject.put("uid", Gl.getRegCode());
		jsonObject.put("width", Util.getScreenWidth());
		jsonObject.put("height", Util.getScreenHeight());

		String snsIdAndSessionId = Gl.getSnsIdAndSessionIdForLogin();
		// A stored value "a,b" gives snsid "a" and sid "b". An empty value, or any other count of
		// comma-separated parts, adds neither key.
		if (!Util.isEmpty(snsIdAndSessionId) && snsIdAndSessionId.split(",").length == 2) {
			String[] split = snsIdAndSessionId.split(",");
			jsonObject.put("sid", split[1]);
			jsonObject.put("snsid", split[0]);
		}

		//其他进程登录状态处理
		if (Gl.isSnsLogin_otherProcess()) {
			jsonObject.put("sid", Gl.getSessionID());
			jsonObject.put("snsid", Gl.getSnsID());
		}

		return jsonObject;
	}

	/**
	 * 添加通用参数
	 */
	public static void putCommonParams(MojiRequestParams params) {

		params.put("identifier", Util.getDeviceIdentifier(Gl.Ct()));
		params.put("platform", "Android");
		params.put("push-id", Gl.getPushClientId());
		params.put("app-version", Gl.getVersion());
		params.put("os-version",
				"" + Build.VERSION.SDK_INT);
		params.put("model", Build.MODEL);
		params.put("device", "phone");
		params.put("lang", Gl.getCurrentLanguage(false).name());

		params.put("userId", Gl.getRegCode());
		// The session id is sent under two key spellings, and only for logged-in users.
		if (Gl.isSnsLogin()) {
			params.put("sessionId", Gl.getSessionID());
			params.put("session-id", Gl.getSessionID());
		}

	}

	public static void createSign(MojiRequestParams params) {
		// With no mask key, neither appId nor sign is added, so requests made before the first
		// mask fetch go out unsigned.
		if (!Util.isEmpty(maskKey)) {
			if (Gl.isSnsLogin()) {
				params.put("appId", Gl.getSnsID());
			} else {
				params.put("appId", Gl.getRegCode());
			}
			String mix_key = FileUtil.getNativeString() + maskKey;
			// The digest covers the sorted params, including appId, followed by the native string
			// and mask key. sign is put afterwards, so it is not part of its own input.
			String sign = MD5Util.md5(params.getSortParams() + mix_key);
			params.put("sign", sign);
		}
	}

	/**
	 * 下载文件
	 *
	 * @param domain          域名
	 * @param path            目录
	 * @param responseHandler
	 */
	public static void downloadFile(String domain, String path,
									MojiJsonHttpResponseHandlerForDownload responseHandler) {

		if (Util.isNetworkAvailable(Gl.Ct())) {

			AsyncHttpClient client = getHttpClient();

			MojiLog.debug(TAG, "url = " + domain + path);
			// Downloads skip common parameters and signing. When offline, a non-null handler gets
			// showNetworkError rather than networkFail.
			client.get(domain + path, responseHandler);
		} else {
			if (responseHandler != null) {
				responseHandler.showNetworkError();
			}
		}
	}

	/**
	 * 请求接口并解析返回值
	 *
	 * @param urlHeader
	 * @param action
	 * @return
	 * @throws Exception
	 */
	public static HttpUtil.RequestResult requestSync(String urlHeader, String action) throws Exception {
		// Returns null when offline, when the response code is not 200, or when anything throws,
		// since exceptions are logged here and not rethrown.
		HttpUtil.RequestResult result = null;
		try {
			if (Util.isNetworkConnected()) {
				result = HttpUtil.request(urlHeader, action);
				if (result != null && result.respCode == 200) {
					//表示请求成功
				} else {
					if (result != null) {
						MojiLog.debug(TAG, "result.respCode=" + result.respCode);
					}
					result = null;
				}
			}
		} catch (Exception e) {
			MojiLog.debugException(TAG, e);
		}
		return result;
	}

}
