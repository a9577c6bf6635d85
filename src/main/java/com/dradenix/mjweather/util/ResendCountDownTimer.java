/*
 * Counts down on a button, showing the seconds left, then restores its original text and enabled
 * state and notifies the helper's optional finish listener.
 */
package com.dradenix.mjweather.util;

import android.os.CountDownTimer;
import android.widget.Button;

import com.dradenix.mjweather.R;

class ResendCountDownTimer extends CountDownTimer {
    final CountDownButtonHelper helper;
    final Button button;
    final String buttonText;

    ResendCountDownTimer(CountDownButtonHelper helper, long countDownIntervalMillis, long intervalMillis, Button button, String buttonText) {
        // The first argument is the total length and the second is the tick interval, in
        // CountDownTimer's order.
        super(countDownIntervalMillis, intervalMillis);
        this.helper = helper;
        this.button = button;
        this.buttonText = buttonText;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adding 15 ms before the integer division absorbs late ticks: 59985 ms left gives 60000 /
        // 1000 = 60, not 59.
        this.button.setText((15L + millisUntilFinished) / 1000L + ResUtil.getString2(R.string.resent_verify_code_after_second));
    }

    @Override
    public void onFinish() {
        // 恢复发送验证码按钮可用
        this.button.setEnabled(true);
        this.button.setText(this.buttonText);

        // A null listener just skips the callback.
        if (null != this.helper.onFinishListener) {
            this.helper.onFinishListener.onFinish();
        }
    }
}
