/*
 * Asks the user to confirm before an alarm is deleted. A click opens a dialog whose OK button goes
 * through DeleteConfirmListener to the activity's deleteAlarm with this listener's alarmData.
 * Cancel goes to DeleteCancelListener, which does nothing.
 */
package com.dradenix.mjweather.activity.settings;

import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.alarm.AlarmData;
import com.dradenix.mjweather.view.CustomDialog;

class AlarmDeleteClickListener implements View.OnClickListener {
    final VoiceSettingActivity.AlarmTimeAdapter adapter;
    final AlarmData alarmData;

	AlarmDeleteClickListener(VoiceSettingActivity.AlarmTimeAdapter a, AlarmData d) {
		adapter = a;
		alarmData = d;
	}

	@Override
	public void onClick(View v) {
        // A click refused by Util.canClick() shows no dialog.
        if (Util.canClick()) {
            CustomDialog ad = new CustomDialog.Builder(adapter.activity)
                    .setTitle3(ResUtil.getString2(R.string.remind))
                    .setMessage(ResUtil.getString2(R.string.delete_alarm))
                    .setPositiveButton(R.string.ok, new DeleteConfirmListener(this))
                    .setNegativeButton(R.string.cancel, new DeleteCancelListener(this))
                    .setCanceledOnTouchOutside(true).create();
            // An outside touch also closes the dialog, leaving the alarm in place.
            ad.show();
        }
	}
}
