/*
 * Dialog button handler that dismisses its dialog and does nothing else, whatever button triggered
 * it.
 */
package com.dradenix.mjweather.activity.customshop;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final CustomShopSettingListActivity activity;
	DismissDialogListener(CustomShopSettingListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
