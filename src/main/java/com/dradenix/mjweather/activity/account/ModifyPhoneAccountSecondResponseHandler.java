/*
 * Handles a successful JSON reply for ModifyPhoneAccountSecondActivity. It shows the confirmation
 * tip, returns RESULT_OK to the caller, finishes the activity, and posts an AccountEvent
 * classified as MODIFYEMAIL on the default EventBus.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.event.AccountEvent;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

class ModifyPhoneAccountSecondResponseHandler extends
		MojiJsonHttpResponseHandler {

	final ModifyPhoneAccountSecondActivity activity;

	ModifyPhoneAccountSecondResponseHandler(ModifyPhoneAccountSecondActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject results) throws Exception {
		Toast.makeText(activity, R.string.acount_modify_phone_account_second_tips, Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		// Posting after finish() still reaches subscribers, because finish() returns before the
		// activity is torn down.
		EventBus.getDefault().post(new AccountEvent(AccountEvent.Classify.MODIFYEMAIL));
	}

}
