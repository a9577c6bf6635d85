/*
 * Success callback for a ModifyPhoneThirdActivity user-id request that only writes a debug log
 * line; failures fall back to the base handler because jsonfailure is not overridden here.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class ModifyPhoneThirdUserIdHandler extends MojiJsonHttpResponseHandler {
    final ModifyPhoneThirdActivity activity;

    ModifyPhoneThirdUserIdHandler(ModifyPhoneThirdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response)
            throws Exception {
        MojiLog.debug("chao", "成功UserId");
    }
}
