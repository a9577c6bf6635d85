package com.dradenix.mjweather.ad.network;

import android.os.CountDownTimer;
import android.os.Handler;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;

/**
 * Gives up on an ad request that got no answer in time: the callback is marked timed out and,
 * unless it has finished, message 0 (the error path of every ad request handler) is sent.
 */
class AdRequestTimer extends CountDownTimer {
    final AdRequestCallback callback;
    final Handler handler;

    AdRequestTimer(AdRequestCallback callback, long millisInFuture, long countDownInterval, Handler handler) {
        super(millisInFuture, countDownInterval);
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (callback.isTimeout) {
            return;
        }
        callback.isTimeout = true;
        callback.errorCode = ERROR_CODE.TIMEOUT;
        if (!callback.isFinished && handler != null) {
            handler.sendEmptyMessage(0);
        }
    }
}
