/*
 * Confirm-button listener that stores the new email, reports RESULT_OK, closes the bind-email
 * screen and then posts an account event on the default EventBus.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;
import android.content.DialogInterface;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.event.AccountEvent;

import de.greenrobot.event.EventBus;

class ModifyEmailConfirmListener implements
		android.content.DialogInterface.OnClickListener {
	final BindEmailActivity activity;
	final String email;

	ModifyEmailConfirmListener(BindEmailActivity bindEmailActivity,
			String email) {
		this.activity = bindEmailActivity;
		this.email = email;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The saved email is the value BindEmailTextWatcher compares the input against to decide
		// whether to show its warning.
		Gl.saveModifyEmailNum(email);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		EventBus.getDefault().post(new AccountEvent(AccountEvent.Classify.MODIFYPHONE));
	}
}
