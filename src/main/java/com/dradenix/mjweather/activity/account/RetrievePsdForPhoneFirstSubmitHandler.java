/*
 * Response handler for the account check in the first step of retrieving a password by phone
 * without a social id. If the number is registered or bound, it shows the loading dialog and
 * requests an SMS code for the phone number alone, chaining to the code handler. Otherwise it
 * shows a failure toast.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.network.UserAsynClient;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.http.MojiRequestParams;

import org.json.JSONObject;

class RetrievePsdForPhoneFirstSubmitHandler extends MojiJsonHttpResponseHandler {
	final RetrievePsdForPhoneFirstActivity activity;

	RetrievePsdForPhoneFirstSubmitHandler(final RetrievePsdForPhoneFirstActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		int isBinded = response.optInt("isBinded");
		int isRegistered = response.optInt("isRegistered");
		// Either flag at 1 is enough; a missing field reads as 0 through optInt.
		if (isRegistered == 1 || isBinded == 1) {
			MojiRequestParams params1 = new MojiRequestParams();
			params1.put("mobile", this.activity.phoneNum);
			this.activity.showLoadDialog();
			UserAsynClient.getSmsCodeByUserId(params1, new RetrievePsdForPhoneFirstCodeHandler(this, this.activity));
		} else {
			Toast.makeText(this.activity, R.string.retrieve_pass_for_login_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
