/*
 * Response handler for the SMS code request made by the first phone retrieval step's submit
 * handler. On success it opens the second step with the phone number, using request code 2 on the
 * parent's activity.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class RetrievePsdForPhoneFirstCodeHandler extends MojiJsonHttpResponseHandler {
	final RetrievePsdForPhoneFirstSubmitHandler parent;

	RetrievePsdForPhoneFirstCodeHandler(final RetrievePsdForPhoneFirstSubmitHandler parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		Intent intent = new Intent(this.parent.activity, RetrievePsdForPhoneSecondActivity.class);
		intent.putExtra("phonenum", this.parent.activity.phoneNum);
		this.parent.activity.startActivityForResult(intent, 2);
	}
}
