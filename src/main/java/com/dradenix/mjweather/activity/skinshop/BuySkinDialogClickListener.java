/*
 * Dialog button handler that opens the skin order screen for the chosen skin, started from the
 * download task's fragment, then closes the dialog. The skin info and an origin flag of 1 travel
 * as intent extras.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;
import android.content.Intent;

import com.dradenix.mjweather.activity.skinshop.charge.SkinOrderBuyDialog;
import com.dradenix.mjweather.data.skin.SkinSDInfo;

class BuySkinDialogClickListener implements DialogInterface.OnClickListener {
	final SkinBaseFragment.DownloadAsyncTask task;
	final SkinSDInfo info;

	BuySkinDialogClickListener(SkinBaseFragment.DownloadAsyncTask task, SkinSDInfo info) {
		this.task = task;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent mIntent = new Intent(task.fragment.getActivity(),
				SkinOrderBuyDialog.class);
		mIntent.putExtra("skininfo", info);
		mIntent.putExtra("fromWhere", 1);
		// Request code 4 is what the fragment's onActivityResult receives when the order screen
		// returns.
		task.fragment.startActivityForResult(mIntent, 4);
		dialog.dismiss();

	}
}
