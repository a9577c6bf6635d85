package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.content.Intent;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class PhoneRegisterNextHandler extends MojiJsonHttpResponseHandler {
    final PhoneRegisterFirstActivity activity;
    final String phone;

    PhoneRegisterNextHandler(PhoneRegisterFirstActivity activity, Context paramContext, String paramString) {
        super(paramContext);
        this.activity = activity;
        this.phone = paramString;
    }

    @Override
    protected void jsonSuccess(JSONObject paramJSONObject) throws Exception {
        Intent localIntent = new Intent(this.activity, PhoneRegisterSecondActivity.class);
        // from_topic_login is added only when true, and is absent otherwise.
        if (this.activity.fromTopicLogin) {
            localIntent.putExtra("from_topic_login", true);
            MojiLog.debugWithObject(this, "PhoneRegisterFirstActivity-Second");
        }
        localIntent.putExtra("phone", this.phone);
        // Request code 1 routes the second step's result back to this activity.
        this.activity.startActivityForResult(localIntent, 1);
    }
}
