/*
 * JSON HTTP response handler for BindingPhoneSecondActivity that, on success, only logs a debug
 * message mentioning UserId. It reads nothing from the response and leaves failure handling to its
 * superclass.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class UserIdLogResponseHandler extends MojiJsonHttpResponseHandler {
    final BindingPhoneSecondActivity activity;

    UserIdLogResponseHandler(BindingPhoneSecondActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        MojiLog.debug("dev", "成功UserId");
    }
}
