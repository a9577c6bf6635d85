/*
 * Disables a button and runs a ResendCountDownTimer built once in the constructor. The duration
 * and tick values are given in seconds, and an optional finish listener is stored on the helper,
 * which is passed to the timer.
 */
package com.dradenix.mjweather.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Description:倒计时的工具类
 */
public class CountDownButtonHelper {
    private Button button;
    private CountDownTimer timer;

    public CountDownButtonHelper(Button button, String defaultBtnText, int durationInFuture, int
            countDownInterval) {
        this.button = button;
        // Seconds become milliseconds. For example, 60 and 1 give 60000 ms in total and a 990 ms
        // tick, which is 10 ms under the interval.
        timer = new ResendCountDownTimer(this, durationInFuture * 1000, countDownInterval * 1000 - 10, button, defaultBtnText);
    }

    public void start() {
        button.setEnabled(false);
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    OnFinishListener onFinishListener;

    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }
}
