/*
 * Handler that updates the second phone registration step's resend-code button from countdown
 * messages. It changes views, so it must be bound to the UI thread's looper.
 */
package com.dradenix.mjweather.activity.account;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

class PhoneRegisterSecondCountdownHandler extends Handler {
	final PhoneRegisterSecondActivity activity;

	PhoneRegisterSecondCountdownHandler(final PhoneRegisterSecondActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Tick: for example, arg1 30 shows 30 followed by the seconds string, in the muted color.
		case 0:
			// arg1 holds the remaining seconds
			int time = msg.arg1;
			this.activity.timeButton.setText(time + ResUtil.getString2(R.string.second));
			this.activity.timeButton.setTextColor(ResUtil.getColor2(R.color.account_protocol_text));
			break;
		// Countdown over: restore the resend label and re-enable the button.
		case 1:
			this.activity.timeButton.setText(R.string.skin_modify_reget_validate_code);
			this.activity.timeButton.setEnabled(true);
			this.activity.timeButton.setTextColor(ResUtil.getColor2(R.color.account_text_blue));
			break;
		default:
			break;
		}
	}
}
