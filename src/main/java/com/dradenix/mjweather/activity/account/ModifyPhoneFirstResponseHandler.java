/*
 * Handles a successful code verification in the first phone-change step. It logs the reply and
 * opens ModifyPhoneSecondActivity under request code 1, passing the old phone number in the
 * oldphone extra.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class ModifyPhoneFirstResponseHandler extends
		MojiJsonHttpResponseHandler {

	final ModifyPhoneFirstActivity activity;
	final String oldPhone;
	ModifyPhoneFirstResponseHandler(ModifyPhoneFirstActivity activity, Context context, String oldPhone) {
		super(context);
		this.activity = activity;
		this.oldPhone = oldPhone;
	}

	@Override
	protected void jsonSuccess(JSONObject results) throws Exception {
		MojiLog.debug("dev","验证通过"+results);
		//验证完验证码,跳转至绑定界面。
		Intent intent = new Intent(activity, ModifyPhoneSecondActivity.class);
		intent.putExtra("oldphone",oldPhone);
		// The first activity is not finished here, so returning from the second step comes back to
		// it.
		activity.startActivityForResult(intent,1);
	}

}
