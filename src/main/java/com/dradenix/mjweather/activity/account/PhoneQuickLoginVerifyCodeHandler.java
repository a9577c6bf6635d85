/*
 * Handles the reply to a verification-code request. Success marks verifyCodeSent, closes the load
 * dialog, shows a toast and starts the countdown. Failure shows the error code as a toast, enables
 * the verify button again and closes the dialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.airnut.ToastUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PhoneQuickLoginVerifyCodeHandler extends MojiJsonHttpResponseHandler {
    final PhoneQuickLoginActivity activity;

    PhoneQuickLoginVerifyCodeHandler(PhoneQuickLoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        this.activity.verifyCodeSent = true;
        this.activity.dismissLoadDialog();
        ToastUtil.showToastResShort(this.activity.appContext, R.string.account_verigy_code_sended);
        this.activity.startCountDown();
    }

    @Override
    protected void jsonfailure(String errorCode) {
        super.jsonfailure(errorCode);
        // The error code string itself is the toast text the user sees.
        ToastUtil.showToastShort(this.activity.appContext, errorCode);
        // Enabling the button again allows an immediate retry, since no countdown was started on
        // failure.
        this.activity.verifyButton.setEnabled(true);
        this.activity.dismissLoadDialog();
    }
}
