/*
 * Response handler for the password reset request. On success it writes a debug log and asks the
 * activity to show its bound-phone dialog with the reset-password message; failures fall to the
 * base handler.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class ResetPswResponseHandler extends MojiJsonHttpResponseHandler {
	final ResetPswActivity activity;

	ResetPswResponseHandler(final ResetPswActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		MojiLog.debug("dev", "重置成功");
		this.activity.showBindedPhoneDialog(R.string.dialog_skin_reset_pass_content);
	}
}
