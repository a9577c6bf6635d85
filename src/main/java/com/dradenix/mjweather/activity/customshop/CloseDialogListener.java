/*
 * Dialog button handler that only dismisses its dialog and takes no other action, whichever button
 * was pressed.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
	final CustomShopSettingListActivity activity;
	CloseDialogListener(CustomShopSettingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
