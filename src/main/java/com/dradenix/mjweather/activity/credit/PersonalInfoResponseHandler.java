/*
 * Handles the personal-info request started from EarnCreditActivity. Failure reports false to
 * onPersonInfoResult. Success reports true, parses the JSON into PersonalInfo and opens
 * PersonalInfoActivity with it under the personal_info extra.
 */
package com.dradenix.mjweather.activity.credit;

import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.activity.account.PersonalInfoActivity;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PersonalInfoResponseHandler extends MojiJsonHttpResponseHandler {
	PersonalInfoResponseHandler(EarnCreditActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void jsonfailure() {
		super.jsonfailure();
		activity.onPersonInfoResult(false);
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		activity.onPersonInfoResult(true);
		PersonalInfo personalInfo = JsonUtils.fromJson(response.toString(), PersonalInfo.class);
		Intent intent = new Intent(activity.getApplicationContext(), PersonalInfoActivity.class);
		// putExtra compiles here only because PersonalInfo is Serializable or Parcelable; that
		// type must keep one of these for the extra to be passed.
		intent.putExtra("personal_info", personalInfo);
		activity.startActivity(intent);
	}

	final EarnCreditActivity activity;
}
