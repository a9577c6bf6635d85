package com.dradenix.mjweather.activity.credit;

import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.activity.account.PersonalInfoActivity;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

/**
 * Handles the personal-info request for EarnCreditActivity and opens PersonalInfoActivity with the
 * parsed result.
 */
class PersonalInfoResponseHandler extends MojiJsonHttpResponseHandler {
	PersonalInfoResponseHandler(EarnCreditActivity earncreditactivity, Context context) {
		super(context);
		activity = earncreditactivity;
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.onPersonInfoResult(false);
	}

	@Override
	protected void jsonSuccess(JSONObject jsonobject) throws Exception {
		// Success is reported before parsing, so the activity has already been told true even if
		// fromJson or startActivity throws.
		activity.onPersonInfoResult(true);
		PersonalInfo personalinfo = JsonUtils.fromJson(jsonobject.toString(), PersonalInfo.class);
		Intent intent = new Intent(activity.getApplicationContext(), PersonalInfoActivity.class);
		intent.putExtra("personal_info", personalinfo);
		activity.startActivity(intent);
	}

	final EarnCreditActivity activity;
}
