/*
 * Response handler for the request that sends a verification code in the second phone registration
 * step. Only the success callback is overridden, and it shows a fixed short toast; other outcomes
 * fall to the base handler.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PhoneRegisterSecondSendCodeHandler extends MojiJsonHttpResponseHandler {
	final PhoneRegisterSecondActivity activity;

	PhoneRegisterSecondSendCodeHandler(final PhoneRegisterSecondActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		Toast.makeText(this.activity, "发送验证码成功，请注意查收", Toast.LENGTH_SHORT).show();
	}
}
