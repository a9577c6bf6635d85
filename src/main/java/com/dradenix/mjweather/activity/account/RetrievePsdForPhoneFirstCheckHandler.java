/*
 * Response handler for the account check in the first step of retrieving a password by phone, in
 * the flow that carries a social-network id. If the number is registered or bound, it shows the
 * loading dialog and requests an SMS code with the phone number and that id, chaining to the
 * next-step handler. Otherwise it shows a failure toast.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiRequestParams;

import org.json.JSONObject;

class RetrievePsdForPhoneFirstCheckHandler extends MojiJsonHttpResponseHandler {
	final RetrievePsdForPhoneFirstActivity activity;
	final String snsId;

	RetrievePsdForPhoneFirstCheckHandler(final RetrievePsdForPhoneFirstActivity activity, Context context, String snsId) {
		super(context);
		this.activity = activity;
		this.snsId = snsId;
	}

	@Override
	protected void jsonSuccess(final JSONObject response) throws Exception {
		int isBinded = response.optInt("isBinded");
		int isRegistered = response.optInt("isRegistered");
		// optInt yields 0 for missing fields, so a response with neither flag takes the failure
		// branch.
		if (isRegistered == 1 || isBinded == 1) {
			MojiRequestParams params = new MojiRequestParams();
			params.put("mobile", this.activity.phoneNum);
			params.put("snsId", this.snsId);
			this.activity.showLoadDialog();
			UserAsynClient.getSmsCodeBySnsId(params, new RetrievePsdForPhoneFirstNextHandler(this, this.activity));
		} else {
			Toast.makeText(this.activity, R.string.retrieve_pass_for_login_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
