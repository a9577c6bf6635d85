/*
 * Back-button handler that calls onBackBtnClick only when Util.isClickIntervalElapsed allows it
 * with a 1000 ms interval, filtering repeated taps.
 */
package com.dradenix.mjweather.activity.account;

import android.view.View;

import com.dradenix.mjweather.util.Util;

class PhoneQuickLoginBackListener implements View.OnClickListener {
    final PhoneQuickLoginActivity activity;

    PhoneQuickLoginBackListener(PhoneQuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Util.isClickIntervalElapsed(1000L)) {
            activity.onBackBtnClick();
        }
    }
}
