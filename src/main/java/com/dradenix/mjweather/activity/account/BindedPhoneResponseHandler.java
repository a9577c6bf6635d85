/*
 * Handles the JSON reply to a phone-binding request. On success it asks the owning
 * BindingPhoneSecondActivity to show its bound-phone dialog with the bind-mobile message, and it
 * leaves failure handling to MojiJsonHttpResponseHandler.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class BindedPhoneResponseHandler extends MojiJsonHttpResponseHandler {
    final BindingPhoneSecondActivity activity;

    BindedPhoneResponseHandler(BindingPhoneSecondActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        this.activity.showBindedPhoneDialog(R.string.dialog_skin_bind_mobile_content);
    }
}
