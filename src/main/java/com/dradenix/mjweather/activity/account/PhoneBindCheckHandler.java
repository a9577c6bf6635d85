/*
 * Reads the phone check response and either shows the already-bound dialog or lets the phone
 * binding activity go on with checkPhoneBound.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class PhoneBindCheckHandler extends MojiJsonHttpResponseHandler {
	final BindingPhoneFirstActivity activity;

	PhoneBindCheckHandler(BindingPhoneFirstActivity activity,
			Context appContext) {
		super(appContext);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MojiLog.debug("dev", "successed");
		int isBinded = response.optInt("isBinded");
		int isRegitsted = response.optInt("isRegistered");
		// Either flag equal to 1 gives the same message. Missing keys read as 0 through optInt, so
		// an empty response falls through to checkPhoneBound.
		if (isRegitsted == 1) {
			activity.showBindedPhoneDialogForHasBind(R.string.bind_phone_has_been_binded);
		} else if (isBinded == 1) {
			activity.showBindedPhoneDialogForHasBind(R.string.bind_phone_has_been_binded);
		} else {
			activity.checkPhoneBound();
		}
	}
}
