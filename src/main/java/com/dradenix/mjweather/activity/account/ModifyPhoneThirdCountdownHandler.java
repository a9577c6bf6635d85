/*
 * Updates ModifyPhoneThirdActivity's resend button from countdown messages, on the thread whose
 * looper was current when the handler was built.
 */
package com.dradenix.mjweather.activity.account;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

class ModifyPhoneThirdCountdownHandler extends
		Handler {

	final ModifyPhoneThirdActivity activity;
	ModifyPhoneThirdCountdownHandler(ModifyPhoneThirdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// what 0 is a tick: arg1 holds the seconds left. For example, 30 is shown as 30 followed
		// by the localized second unit, in the protocol text colour.
		case 0:
			int arg1 = msg.arg1;
			activity.resendButton.setText(arg1+ResUtil.getString2(R.string.second));
			activity.resendButton.setTextColor(ResUtil
					.getColor2(R.color.account_protocol_text));
			break;
		// what 1 ends the countdown: the button gets its resend label and blue colour back and is
		// enabled again. Any other what value is ignored.
		case 1:
			activity.resendButton.setText(R.string.skin_modify_reget_validate_code);
			activity.resendButton.setEnabled(true);
			activity.resendButton.setTextColor(ResUtil
					.getColor2(R.color.account_text_blue));
			break;

		}
	}

}
