/*
 * Dialog button handler with an empty click action, for buttons that need no work of their own.
 */
package com.dradenix.mjweather.activity.skinshop;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener{
	final SkinDetailActivity activity;

	EmptyDialogClickListener(SkinDetailActivity activity) {
        this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
