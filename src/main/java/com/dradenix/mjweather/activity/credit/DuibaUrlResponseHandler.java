/*
 * Handles the JSON reply that supplies the credit store page URL. On a 200 reply whose rc.c is 0,
 * it stores url as the activity's creditUrl (null when empty) and url_red as prizeUrl. It then
 * stamps lastPrizeTime with the current time and calls showPage with whether a URL was found. Any
 * other status, a null body, a bad rc or either failure callback ends in showPage(false).
 */
package com.dradenix.mjweather.activity.credit;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class DuibaUrlResponseHandler extends JsonHttpResponseHandler {
	DuibaUrlResponseHandler(MyCreditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		boolean flag;
		String url;
		if (200 == statusCode && response != null) {
			MojiLog.info(MyCreditActivity.TAG, (new StringBuilder()).append("snsID:").append(activity.userInfo.snsId)
					.append(" duibaURL:").append(response.toString()).toString());
		} else {
			activity.showPage(false);
			return;
		}
		JSONObject rcObject = response.optJSONObject("rc");
		if (rcObject == null || rcObject.optInt("c") != 0) {
			MojiLog.warn(MyCreditActivity.TAG, (new StringBuilder()).append("GetDuibaURL failed :")
					.append(rcObject != null ? rcObject.optString("p")
							: "rc null").toString());
			activity.showPage(false);
			return;
		}
		url = response.optString("url");
		if (!Util.isNotEmpty(url)) {
			activity.creditUrl = null;
			flag = false;
		} else {
			activity.creditUrl = url;
			flag = true;
		}
		// url_red is stored even when url is missing; optString gives an empty string rather than
		// null when the key is absent.
		activity.prizeUrl = response.optString("url_red");
		// lastPrizeTime is set only on this success path; both failure callbacks leave it
		// unchanged.
		activity.lastPrizeTime = System.currentTimeMillis();
		activity.showPage(flag);
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(int statusCode, Header headers[], String responseString, Throwable throwable) {
		super.onFailure(statusCode, headers, responseString, throwable);
		MojiLog.debug(
				MyCreditActivity.TAG,
				(new StringBuilder())
						.append("Failure StatusCode:").append(statusCode)
						.append(" responseString:").append(responseString).append(" throwable:")
						.append(throwable).toString());
		// Clears any URL left from an earlier success before the page is shown as failed.
		activity.creditUrl = null;
		activity.showPage(false);
	}

	@Override
	public void onFailure(int statusCode, Header headers[], Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		MojiLog.debug(MyCreditActivity.TAG, (new StringBuilder()).append("Failure StatusCode:").append(statusCode)
				.append(" throwable:").append(throwable).toString());
		activity.creditUrl = null;
		activity.showPage(false);
	}

	final MyCreditActivity activity;
}
