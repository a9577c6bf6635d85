/*
 * Response handler for checking the SMS code in the second phone registration step. When the
 * server reports the code available, it opens the third step with request code 1. It passes the
 * phone number, the code given at construction and, if the flow came from a topic login, a flag.
 * Otherwise it shows an error toast.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class PhoneRegisterSecondVerifyHandler extends MojiJsonHttpResponseHandler {
	final String code;

	PhoneRegisterSecondVerifyHandler(final PhoneRegisterSecondActivity activity, Context context, String code) {
		super(context);
		this.activity = activity;
		this.code = code;
	}

	@Override
	protected void jsonSuccess(final JSONObject response) throws Exception {
		// A missing isAvailable field reads as false and takes the error branch.
		boolean bool = response.optBoolean("isAvailable");
		if (bool) {
			Intent intent = new Intent(this.activity, PhoneRegisterThridActivity.class);
			
			if(activity.fromTopicLogin){
				intent.putExtra("from_topic_login", true);
				MojiLog.debugWithObject(this, "PhoneRegisterSecondActivity-Thrid");
			}
			
			intent.putExtra("phone", this.activity.phone);
			intent.putExtra("code", this.code);
			this.activity.startActivityForResult(intent, 1);
		} else {
			Toast.makeText(this.activity, R.string.validate_code_error, Toast.LENGTH_SHORT).show();
		}
	}

	final PhoneRegisterSecondActivity activity;
}
