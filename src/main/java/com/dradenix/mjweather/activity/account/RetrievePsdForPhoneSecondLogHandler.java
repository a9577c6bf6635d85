/*
 * Response handler for a request in the second phone retrieval step whose success only writes a
 * debug log. Other outcomes are left to the base handler.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class RetrievePsdForPhoneSecondLogHandler extends MojiJsonHttpResponseHandler {
	final RetrievePsdForPhoneSecondActivity activity;

	RetrievePsdForPhoneSecondLogHandler(final RetrievePsdForPhoneSecondActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MojiLog.debug("dev", "成功");
	}
}
