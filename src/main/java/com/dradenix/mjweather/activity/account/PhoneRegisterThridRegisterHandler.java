/*
 * Response handler for the final phone registration request. On success it shows a toast, returns
 * the phone number and password to the caller with RESULT_OK and finishes the third step. On
 * failure it defers to the base handler. Both paths record a statistics event when the flow
 * started from a topic login.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class PhoneRegisterThridRegisterHandler extends MojiJsonHttpResponseHandler {
	PhoneRegisterThridRegisterHandler(PhoneRegisterThridActivity activity, Context context,
			String password) {
		super(context);
		this.activity = activity;
		this.pswd = password;
	}

	@Override
	protected void jsonSuccess(JSONObject response)
			throws Exception {
		
		if(activity.fromTopicLogin){
			MojiLog.debugWithObject(this, "forum_circle_signup_success");
			StatUtil.eventBoth(STAT_TAG.forum_circle_signup_success);
		}
		
		
		Toast.makeText(this.activity, R.string.register_success, Toast.LENGTH_SHORT).show();
		
		Intent intent = new Intent();
		intent.putExtra("name", this.activity.phone);
		intent.putExtra("psw", this.pswd);
		// setResult must come before finish so the caller receives these extras.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}

	@Override
	protected void jsonfailure() {
		// Base failure handling runs first, before the topic-login statistics are recorded.
		super.jsonfailure();
		if(activity.fromTopicLogin){
			MojiLog.debugWithObject(this, "forum_circle_signup_failed");
			StatUtil.eventBoth(STAT_TAG.forum_circle_signup_failed);
		}
		
	}
	
	final PhoneRegisterThridActivity activity;
	final String pswd;
}
