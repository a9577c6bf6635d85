/*
 * Click listener that closes ModifyPersionalInfoActivity's picture dialog, reading the dialog from
 * the activity's field at click time.
 */
package com.dradenix.mjweather.activity.account;

import android.view.View;

class ModifyPersionalInfoDismissListener implements
		View.OnClickListener {

	final ModifyPersionalInfoActivity activity;
	
	ModifyPersionalInfoDismissListener(
			ModifyPersionalInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
	}

}
