/*
 * Handles the phone quick-login reply. On success it saves the profile-completeness flag through
 * Gl, counts a feed registration on a first login, passes the reply to fetchPersonalInfo, closes
 * the progress UI and reports the landing click. On failure it closes the progress UI and reports
 * a different outcome.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;
import android.util.Log;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class PhoneQuickLoginResultHandler extends MojiJsonHttpResponseHandler {
    final PhoneQuickLoginActivity activity;

    PhoneQuickLoginResultHandler(PhoneQuickLoginActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonResult) throws Exception {
        Log.i(this.activity.tag, "response = " + jsonResult);
        // optInt yields 0 for a missing key, so an absent "first_login" counts as not first, and
        // an absent completeness flag saves 0.
        int isFirstLogin = jsonResult.optInt("first_login");
        Gl.saveIsPersonalInformationComplete(jsonResult.optInt("isPersonalInformationComplete"));
        // The registration is counted only when first_login is exactly 1 and the activity's
        // showFeedRegister flag is set.
        if ((isFirstLogin == 1) && (this.activity.showFeedRegister)) {
            EventManager.getInstance().logEvent(EVENT_TAG.FEED_REGISTER_COUNT);
        }
        this.activity.fetchPersonalInfo(jsonResult, 4, this.activity.phone);
        this.activity.dismissLoginProgress();
        // Success reports (4, 1) and failure reports (4, 2), with the same first argument 4 that
        // fetchPersonalInfo receives.
        this.activity.reportLandingClick(4, 1);
    }

    @Override
    public void jsonfailure() {
        super.jsonfailure();
        this.activity.dismissLoginProgress();
        this.activity.reportLandingClick(4, 2);
    }

}
