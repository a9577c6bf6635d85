/*
 * JSON response handler for phone binding that, on success, logs a debug line and calls
 * startSecondActivity on the phone binding activity; failures are left to the base handler.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class PhoneBindSuccessHandler extends MojiJsonHttpResponseHandler {
	final BindingPhoneFirstActivity activity;

	PhoneBindSuccessHandler(BindingPhoneFirstActivity activity,
			Context appContext) {
		super(appContext);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MojiLog.debug("dev", "successed");
		activity.startSecondActivity();
	}
}
