/*
 * Handles the JSON reply to an account-info request for AccountSettingActivity. On either outcome
 * it hides the activity's progress layout. On success it replaces the activity's PersonalInfo with
 * one parsed from the reply and redraws the bind status.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.view.View;

import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class AccountSettingInfoHandler extends MojiJsonHttpResponseHandler {
    final AccountSettingActivity activity;

    AccountSettingInfoHandler(AccountSettingActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonfailure() {
        // The base handler's failure handling runs first, then the progress layout is hidden so
        // the screen does not stay covered.
        super.jsonfailure();
        this.activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void jsonSuccess(JSONObject response) throws Exception {
        MojiLog.debug("chao", "重置成功" + response);
        this.activity.progressLayout.setVisibility(View.GONE);
        // The whole response is serialized back to text and mapped onto PersonalInfo;
        // refreshBindStatus comes after so it reads the new object.
        this.activity.mPersonalInfo = JsonUtils.fromJson(response.toString(), PersonalInfo.class);
        this.activity.refreshBindStatus();
    }

}
