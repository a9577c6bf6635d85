/*
 * Dialog button handler that closes the dialog and does nothing else.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener {
	final SkinBaseFragment.DownloadAsyncTask task;

	DismissDialogClickListener(SkinBaseFragment.DownloadAsyncTask task) {
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
