/*
 * JSON HTTP response handler for BindingPhoneSecondActivity whose success path only writes a debug
 * log line. It reads nothing from the response body and leaves failures to
 * MojiJsonHttpResponseHandler's own handling.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class SuccessLogResponseHandler extends MojiJsonHttpResponseHandler {
    final BindingPhoneSecondActivity activity;

    SuccessLogResponseHandler(BindingPhoneSecondActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        MojiLog.debug("dev", "成功");
    }
}
