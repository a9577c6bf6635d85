/*
 * Handles a successful bind reply for ModifyPhoneSecondActivity by moving it on to its third step.
 * Failures are left to MojiJsonHttpResponseHandler, which this class does not override for them.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ModifyPhoneSecondBindResponseHandler extends
		MojiJsonHttpResponseHandler {

	final ModifyPhoneSecondActivity activity;
	ModifyPhoneSecondBindResponseHandler(ModifyPhoneSecondActivity activity,Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject results) throws Exception {
		activity.gotoThirdStep();
	}

}
