/*
 * Runs when the verification-code countdown ends: the verify button gets the re-get-code text and
 * is enabled again, so a new code can be requested.
 */
package com.dradenix.mjweather.activity.account;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.CountDownButtonHelper;
import com.dradenix.mjweather.util.ResUtil;

class PhoneQuickLoginCountDownListener implements CountDownButtonHelper.OnFinishListener {
    final PhoneQuickLoginActivity activity;

    PhoneQuickLoginCountDownListener(PhoneQuickLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.verifyButton.setText(ResUtil.getString2(R.string.skin_modify_reget_validate_code));
        activity.verifyButton.setEnabled(true);
    }
}
