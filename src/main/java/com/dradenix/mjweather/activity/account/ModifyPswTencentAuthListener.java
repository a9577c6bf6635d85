/*
 * Tencent authorization callback for ModifyPswActivity: after the base TencentAuthListener handles
 * the completed response, the reply's "openid" field is saved through Gl.
 */
package com.dradenix.mjweather.activity.account;

import android.app.Activity;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.blogs.TencentAuthListener;

import org.json.JSONObject;

class ModifyPswTencentAuthListener extends TencentAuthListener {
    final ModifyPswActivity modifyPswActivity;

    ModifyPswTencentAuthListener(ModifyPswActivity activity, Activity authActivity) {
        super(authActivity);
        this.modifyPswActivity = activity;
    }

    @Override
    public void onComplete(JSONObject response) {
        super.onComplete(response);
        // optString returns an empty string when "openid" is absent, so a missing id is saved as
        // empty rather than throwing.
        Gl.saveTencentOpenID(response
                .optString("openid"));
    }
}
