/*
 * Response handler for the SMS code request issued by the check handler in the social-id flow. On
 * success it opens the second retrieval step with the phone number and the parent's social id,
 * using request code 2.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class RetrievePsdForPhoneFirstNextHandler extends MojiJsonHttpResponseHandler {
	final RetrievePsdForPhoneFirstCheckHandler parent;

	RetrievePsdForPhoneFirstNextHandler(final RetrievePsdForPhoneFirstCheckHandler parent, Context context) {
		super(context);
		this.parent = parent;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		Intent intent = new Intent(this.parent.activity, RetrievePsdForPhoneSecondActivity.class);
		intent.putExtra("phonenum", this.parent.activity.phoneNum);
		intent.putExtra("snsid", this.parent.snsId);
		this.parent.activity.startActivityForResult(intent, 2);
	}
}
