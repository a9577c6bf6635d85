/*
 * Reads the server's check of a new phone number for ModifyPhoneSecondActivity and decides whether
 * binding may go on.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ModifyPhoneSecondCheckResponseHandler extends
		MojiJsonHttpResponseHandler {

	final ModifyPhoneSecondActivity activity;
	ModifyPhoneSecondCheckResponseHandler(ModifyPhoneSecondActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject results) throws Exception {
		//验证手机号码
		int isBinded = results.optInt("isBinded");
		int isRegistered = results.optInt("isRegistered");
		if (isRegistered == 1) {
			//如果新手机号码有注册。绑定失败
			activity.showBindedPhoneDialogForHasBind(R.string.bind_phone_has_been_binded);
		}else if (isBinded == 1) {
			//如果新手机号已经绑定
			activity.showBindedPhoneDialogForHasBind(R.string.bind_phone_has_been_binded);
		} else {
			// Only when neither flag equals 1 does the flow continue. A registered number and a
			// bound number both show the same already-bound dialog.
			activity.checkPhoneBinded();
		}

	}

}
