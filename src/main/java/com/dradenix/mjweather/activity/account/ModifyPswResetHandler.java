/*
 * On a successful reset reply it logs a debug line and has ModifyPswActivity show its bound-phone
 * dialog with the reset-password message. Failures use the base handler's default because
 * jsonfailure is not overridden.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class ModifyPswResetHandler extends MojiJsonHttpResponseHandler {

    final ModifyPswActivity activity;

    ModifyPswResetHandler(ModifyPswActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        MojiLog.debug("chao", "重置成功");
        // This passes a string resource id, which is an int, rather than a built string.
        this.activity.showBindedPhoneDialog(R.string.dialog_skin_reset_pass_content);
    }

}
