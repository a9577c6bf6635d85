/*
 * Wraps a caller's JSON handler so that a reply carrying a result code can refresh the dynamic
 * mask kept in static fields of BaseAsynClient and then resend the original request. On code "0"
 * it stores the new mask, resets the use counter and reposts. Any other code, a parse error or a
 * transport failure goes to the wrapped handler's onFailure instead.
 */
package com.dradenix.mjweather.network;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiRequestParams;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

final class DynamicMaskRetryHandler extends JsonHttpResponseHandler {
	/**
	 * The caller's handler. It is given to the reposted request, and it receives every failure
	 * this wrapper sees.
	 */
	final JsonHttpResponseHandler handler;
	final MojiRequestParams params;
	final String baseUrl;
	final String path;
	DynamicMaskRetryHandler(String baseUrl,String path,final MojiRequestParams params, JsonHttpResponseHandler responseHandler){
		this.baseUrl = baseUrl;
		this.path = path;
		this.params = params;
		this.handler = responseHandler;
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		try {
			MojiLog.debugWithObject(BaseAsynClient.TAG,"response = " + response);
			JSONObject rc = response.getJSONObject("rc");
			// optString yields an empty string when a key is absent, so a reply with no code falls
			// to the failure branch rather than throwing.
			String c = rc.optString("c");
			String p = rc.optString("p");
			if("0".equals(c)) {
				// 取得新的动态掩码后重新发出原请求
				BaseAsynClient.maskKey = response.getString("dynamicMask");
				BaseAsynClient.dynamicMaskNum = response.getInt("dynamicMaskEnableNum");
				// The use counter restarts at 0 because a fresh mask has just replaced the old
				// one.
				BaseAsynClient.currentMaskNum = 0;
				BaseAsynClient.postRequest(baseUrl, path, params, (AsyncHttpResponseHandler) handler);
			} else {
				if("5001".equals(c)) BaseAsynClient.resetMaskState();
				handler.onFailure(statusCode, headers, new Throwable(p), response);
			}
		} catch(Exception e){
			MojiLog.errorWithObjectException(BaseAsynClient.TAG, "", e);
			handler.onFailure(statusCode, headers, e, response);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e,
			JSONObject errorResponse) {
		super.onFailure(statusCode, headers, e, errorResponse);
		handler.onFailure(statusCode, headers, e, errorResponse);
	}
}
