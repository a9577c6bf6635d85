/*
 * Cancel button of the alarm delete dialog; it changes nothing, so the alarm is kept.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final AlarmDeleteClickListener parent;

	DeleteCancelListener(AlarmDeleteClickListener ap) {
		parent = ap;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
