/*
 * Dialog button listener for the phone binding activity that only dismisses the dialog it is
 * attached to.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class PhoneBindDialogDismissListener implements DialogInterface.OnClickListener {
	final BindingPhoneFirstActivity activity;

	PhoneBindDialogDismissListener(BindingPhoneFirstActivity phoneFirstActivity) {
		this.activity = phoneFirstActivity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
