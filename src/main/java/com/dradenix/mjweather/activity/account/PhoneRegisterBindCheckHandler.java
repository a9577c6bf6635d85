package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PhoneRegisterBindCheckHandler extends MojiJsonHttpResponseHandler {
    final PhoneRegisterFirstActivity activity;
    final String phone;

    PhoneRegisterBindCheckHandler(PhoneRegisterFirstActivity activity, Context context, String phone) {
        super(context);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        // optInt treats missing keys as 0. A registered number leads to the login dialog, a number
        // bound to another account offers rebinding, and any other number goes on to registration.
        int isBinded = response.optInt("isBinded");
        if (response.optInt("isRegistered") == 1) {
            activity.showLoginDialogForBind(R.string.bind_phone_for_login_dialog_msg);
        } else {
            if (isBinded == 1) {
                // The phone is appended directly to the message and also passed separately for the
                // rebind.
                activity.showBindedPhoneDialogForReBind(ResUtil.getString2(R.string.bind_phone_for_dialog_msg) + this.phone, this.phone);
            } else {
                activity.checkPhoneRegistered(this.phone);
            }
        }
    }
}
