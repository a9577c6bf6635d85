/*
 * Lets ModifyPhoneThirdActivity pass a DialogInterface.OnClickListener tied to itself as a dialog
 * button handler.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class ModifyPhoneThirdDialogListener implements
		DialogInterface.OnClickListener {

	final ModifyPhoneThirdActivity activity;
	ModifyPhoneThirdDialogListener(ModifyPhoneThirdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
