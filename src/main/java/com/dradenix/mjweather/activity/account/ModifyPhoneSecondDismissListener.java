/*
 * Dialog button listener for ModifyPhoneSecondActivity that closes the dialog it was clicked in,
 * whichever button was pressed.
 */
package com.dradenix.mjweather.activity.account;

import android.content.DialogInterface;

class ModifyPhoneSecondDismissListener implements
		DialogInterface.OnClickListener {

	final ModifyPhoneSecondActivity activity;

	ModifyPhoneSecondDismissListener(ModifyPhoneSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
