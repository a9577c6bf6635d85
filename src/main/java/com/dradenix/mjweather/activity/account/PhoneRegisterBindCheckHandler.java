package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PhoneRegisterBindCheckHandler extends MojiJsonHttpResponseHandler {
    final PhoneRegisterFirstActivity activity;
    final String phone;

    PhoneRegisterBindCheckHandler(PhoneRegisterFirstActivity activity, Context paramContext, String paramString) {
        super(paramContext);
        this.activity = activity;
        this.phone = paramString;
    }

    @Override
    protected void jsonSuccess(JSONObject paramJSONObject) throws Exception {
        // optInt treats missing keys as 0. Registered or bound numbers both lead to the login
        // dialog, and only an unregistered, unbound number offers rebinding.
        int isBinded = paramJSONObject.optInt("isBinded");
        if (paramJSONObject.optInt("isRegistered") == 1) {
            activity.showLoginDialogForBind(R.string.bind_phone_for_login_dialog_msg);
        } else {
            if (isBinded == 1) {
                activity.showLoginDialogForBind(R.string.bind_phone_for_login_dialog_msg);
            } else {
                // The phone is appended directly to the message and also passed separately for the
                // rebind.
                activity.showBindedPhoneDialogForReBind(ResUtil.getString2(R.string.bind_phone_for_dialog_msg) + this.phone, this.phone);
            }
        }
    }
}
