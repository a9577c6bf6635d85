/*
 * Handler that drives the resend-code button of BindingPhoneSecondActivity from messages sent to
 * it; it runs on the looper of the thread that creates it. A message with what 0 shows the seconds
 * left in grey, and what 1 restores the resend label, re-enables the button and turns it blue.
 */
package com.dradenix.mjweather.activity.account;

import android.os.Handler;
import android.os.Message;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;

class CountdownHandler extends Handler {
    final BindingPhoneSecondActivity activity;

    CountdownHandler(BindingPhoneSecondActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // arg1 carries the seconds left: arg1 = 42 shows 42 followed by the localized
                // seconds unit. Any other what value is ignored.
                int num = msg.arg1;
                this.activity.resendButton.setText(num + ResUtil.getString2(R.string.second));
                this.activity.resendButton.setTextColor(ResUtil.getColor2(R.color.account_protocol_text));
                break;
            case 1:
                this.activity.resendButton.setText(R.string.skin_modify_reget_validate_code);
                // Only this case re-enables the button; case 0 never changes its enabled state.
                this.activity.resendButton.setEnabled(true);
                this.activity.resendButton.setTextColor(ResUtil.getColor2(R.color.account_text_blue));
        }

    }
}
