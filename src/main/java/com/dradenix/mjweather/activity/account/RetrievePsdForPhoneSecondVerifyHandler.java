/*
 * Response handler for checking the SMS code in the second phone retrieval step when the social id
 * is taken from the activity. When the server reports the code available, it opens the reset
 * password screen with the activity's social id and phone number and the code given at
 * construction, then records RESULT_OK. Otherwise it shows an error toast.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class RetrievePsdForPhoneSecondVerifyHandler extends MojiJsonHttpResponseHandler {
	final RetrievePsdForPhoneSecondActivity activity;
	final String smsCode;

	RetrievePsdForPhoneSecondVerifyHandler(final RetrievePsdForPhoneSecondActivity activity, Context context, String smsCode) {
		super(context);
		this.activity = activity;
		this.smsCode = smsCode;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MojiLog.debug("dev", "成功UserId");
		// A missing isAvailable field reads as false and shows the error toast.
		boolean result = response.optBoolean("isAvailable");
		if (result) {
			Intent intent = new Intent(this.activity, ResetPswActivity.class);
			intent.putExtra("snsid", this.activity.snsId);
			intent.putExtra("phoneNum", this.activity.phoneNum);
			intent.putExtra("smscode", this.smsCode);
			this.activity.startActivityForResult(intent, 1);
			this.activity.setResult(Activity.RESULT_OK);
		} else {
			Toast.makeText(this.activity, R.string.validate_code_error, Toast.LENGTH_SHORT).show();
		}
	}
}
