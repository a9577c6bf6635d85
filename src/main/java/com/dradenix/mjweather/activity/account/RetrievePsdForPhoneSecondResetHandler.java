/*
 * Response handler for checking the SMS code in the social-id branch of the second phone retrieval
 * step. When the server reports the code available, it opens the reset password screen. It passes
 * the social id and code given at construction plus the activity's phone number. Otherwise it
 * shows an error toast.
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

class RetrievePsdForPhoneSecondResetHandler extends MojiJsonHttpResponseHandler {
	final RetrievePsdForPhoneSecondActivity activity;
	final String snsId;
	final String smsCode;

	RetrievePsdForPhoneSecondResetHandler(final RetrievePsdForPhoneSecondActivity activity, Context context, String snsId,
			String smsCode) {
		super(context);
		this.activity = activity;
		this.snsId = snsId;
		this.smsCode = smsCode;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MojiLog.debug("dev", "成功");
		boolean result = response.optBoolean("isAvailable");
		if (result) {
			Intent intent = new Intent(this.activity, ResetPswActivity.class);
			intent.putExtra("snsid", this.snsId);
			intent.putExtra("phoneNum", this.activity.phoneNum);
			intent.putExtra("smscode", this.smsCode);
			this.activity.startActivityForResult(intent, 1);
			// RESULT_OK is recorded for this step's own caller right after launching the reset
			// screen. It is delivered when this activity finishes, unless set again.
			this.activity.setResult(Activity.RESULT_OK);
		} else {
			Toast.makeText(this.activity, R.string.validate_code_error, Toast.LENGTH_SHORT).show();
		}
	}
}
