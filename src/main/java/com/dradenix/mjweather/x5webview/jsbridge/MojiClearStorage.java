/*
 * Queues the clearing of the web view's cache and cookies and answers the page with JSON. The
 * result is code 1 when the work is posted, or code 0 with a message when posting throws.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import android.content.Context;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsMojiClearStorage: clears the web view's cache and cookies on its thread (ClearCacheRunnable).
 */
public class MojiClearStorage {

	public static String clearStorage(WebView webView, Context context) {
		JSONObject mainJson = new JSONObject();
		try {
			// post only queues the runnable, so code 1 means the clearing is scheduled, not yet
			// done.
			webView.post(new ClearCacheRunnable(webView, context));
			mainJson.put("code", 1);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				mainJson.put("code", 0);
				mainJson.put("msg", "清除失败");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		return mainJson.toString();
	}
}
