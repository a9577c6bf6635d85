/*
 * JSON response handler for an email change request that, on success, shows the bind-email
 * activity's dialog with a confirmation message naming the new email.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ModifyEmailSuccessHandler extends MojiJsonHttpResponseHandler {
	final BindEmailActivity activity;
	final String email;

	ModifyEmailSuccessHandler(BindEmailActivity bindEmailActivity,
			Context appContext, String email) {
		super(appContext);
		this.activity = bindEmailActivity;
		this.email = email;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		// The message is the first resource text, then the email, then the second resource text,
		// joined with no added spaces.
		String mess = ResUtil.getString(R.string.modify_email_success_first)
				+ email
				+ ResUtil.getString(R.string.modify_email_success_second);
		activity.showBindedPhoneDialog(mess, email);
	}

}
