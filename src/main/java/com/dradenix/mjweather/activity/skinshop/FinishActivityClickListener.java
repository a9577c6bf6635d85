/*
 * Dialog button listener that finishes the skin detail activity whichever button was pressed.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class FinishActivityClickListener implements DialogInterface.OnClickListener {

	final SkinDetailActivity activity;

	FinishActivityClickListener(SkinDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
