/*
 * On a successful reply it opens PhoneRegisterSecondActivity for a result with request code 1. It
 * passes the phone and, when this screen came from topic login, a from_topic_login flag.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class PhoneRegisterNextHandler extends MojiJsonHttpResponseHandler {
    final PhoneRegisterFirstActivity activity;
    final String phone;

    PhoneRegisterNextHandler(PhoneRegisterFirstActivity activity, Context context, String phone) {
        super(context);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        Intent intent = new Intent(this.activity, PhoneRegisterSecondActivity.class);
        if (this.activity.fromTopicLogin) {
            intent.putExtra("from_topic_login", true);
            MojiLog.debugWithObject(this, "PhoneRegisterFirstActivity-Second");
        }
        intent.putExtra("phone", this.phone);
        // The second screen's result returns to PhoneRegisterFirstActivity under request code 1.
        // Errors use the base handler's default because jsonfailure is not overridden.
        this.activity.startActivityForResult(intent, 1);
    }
}
