/*
 * OK button of the alarm delete dialog; it deletes the alarm by the id held in the
 * AlarmDeleteClickListener that built the dialog.
 */
package com.dradenix.mjweather.activity.settings;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AlarmDeleteClickListener parent;

	DeleteConfirmListener(AlarmDeleteClickListener ap) {
		parent = ap;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        parent.adapter.activity.deleteAlarm(parent.alarmData.alarmId);
	}
}
