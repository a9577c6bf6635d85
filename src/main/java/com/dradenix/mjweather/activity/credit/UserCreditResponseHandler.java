/*
 * Handles the reply to a user-credit request and reports the result through handleCheck. A 200
 * reply with rc.c of 0 saves the count with Gl.saveSnsUserCredit and reports true. A negative
 * count saves -1 and reports false, and so does either failure callback. A non-200 status, a null
 * body or a bad rc reports false without changing the saved credit.
 */
package com.dradenix.mjweather.activity.credit;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class UserCreditResponseHandler extends JsonHttpResponseHandler {
	UserCreditResponseHandler(MyCreditActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		boolean flag;
		if (200 == statusCode && response != null) {
			MojiLog.info(MyCreditActivity.TAG, (new StringBuilder()).append("snsID:").append(activity.userInfo.snsId)
					.append(" credit:").append(response.toString()).toString());
		} else {
			activity.handleCheck(false);
			return;
		}
		JSONObject rcObject = response.optJSONObject("rc");
		if (rcObject == null || rcObject.optInt("c") != 0) {
			MojiLog.warn(MyCreditActivity.TAG, (new StringBuilder()).append("GetUserCredit failed :")
					.append(rcObject != null ? rcObject.optString("p")
							: "rc null").toString());
			activity.handleCheck(false);
			return;
		}
		// A missing count reads as 0 through optInt, and that 0 is saved and reported as success.
		int i = response.optInt("count");
		if (i >= 0) {
			Gl.saveSnsUserCredit(activity.userInfo.snsId, i);
			flag = true;
		} else {
			// -1 is written on the negative-count and failure paths, while the non-200 and bad-rc
			// paths leave the saved value as it was.
			Gl.saveSnsUserCredit(activity.userInfo.snsId, -1);
			flag = false;
		}
		activity.handleCheck(flag);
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
		Gl.saveSnsUserCredit(activity.userInfo.snsId, -1);
		activity.handleCheck(false);
	}

	@Override
	public void onFailure(int statusCode, Header headers[], Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		MojiLog.debug(MyCreditActivity.TAG, (new StringBuilder()).append("Failure StatusCode:").append(statusCode)
				.append(" throwable:").append(throwable).toString());
		Gl.saveSnsUserCredit(activity.userInfo.snsId, -1);
		activity.handleCheck(false);
	}

	final MyCreditActivity activity;
}
