/*
 * On a successful JSON reply it shows a short success toast, then opens the activity's bound-phone
 * dialog with a message built from a string resource followed by the activity's phone.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.widget.Toast;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class ModifyPhoneThirdResultHandler extends MojiJsonHttpResponseHandler {
    final ModifyPhoneThirdActivity activity;

    ModifyPhoneThirdResultHandler(ModifyPhoneThirdActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        Toast.makeText(this.activity,
                R.string.modify_phone_success, Toast.LENGTH_SHORT).show();
        String bindedPassStr = ResUtil.getString2(R.string.dialog_skin_modify_mobile_content);
        // The phone is appended directly with no separator, so any spacing must already be part of
        // the resource text.
        bindedPassStr = bindedPassStr + this.activity.phone;
        this.activity.showBindedPhoneDialog(bindedPassStr);
    }
}
