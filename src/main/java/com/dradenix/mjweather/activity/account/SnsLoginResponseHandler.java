/*
 * Handles the first login response for SnsLoginActivity. On success it counts a first-time
 * registration when showFeedRegister is set, starts the profile fetch with the trimmed login name,
 * marks personal information complete and reports success statistics. On failure it reports
 * failure statistics and hides the progress dialog.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.account.SnsLoginActivity.SnsLoginType;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class SnsLoginResponseHandler extends MojiJsonHttpResponseHandler {
	final SnsLoginActivity activity;
	final int loginType;

	SnsLoginResponseHandler(SnsLoginActivity activity, Context appContext,
			int loginType) {
		super(appContext);
		this.activity = activity;
		this.loginType = loginType;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		// A first_login of 1 is counted only when showFeedRegister is true; a missing key reads as
		// 0.
		if (response.optInt("first_login") == 1
				&& activity.showFeedRegister) {
			EventManager.getInstance().logEvent(EVENT_TAG.FEED_REGISTER_COUNT);
		}
		activity.fetchPersonalInfo(response, loginType,
				activity.loginNameEdit.getText().toString().trim());
		Gl.saveIsPersonalInformationComplete(1);
		if (activity.fromCircle) {
			// WeiXin is reported with the value 6, while every other type uses its own number,
			// e.g. loginType 2 becomes "2".
			if (loginType == SnsLoginType.WeiXin.ordinal()) {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_circle_login_success, "6");
			} else {
				StatUtil.eventBothWithValue(
						STAT_TAG.forum_circle_login_success,
						"" + loginType);
			}
		} else {
			if (loginType == SnsLoginType.WeiXin.ordinal()) {
				StatUtil.eventBothWithValue(STAT_TAG.forum_login_success, "6");
			} else {
				StatUtil.eventBothWithValue(STAT_TAG.forum_login_success, ""
						+ loginType);
			}
		}
		activity.reportLandingClick(loginType, 1);
	}

	@Override
	public void jsonfailure() {
		super.jsonfailure();
		if (activity.fromCircle) {
			StatUtil.eventBoth(STAT_TAG.forum_circle_login_failed);
		}
		// Landing result 2 is logged for failure, matching 1 on success.
		activity.reportLandingClick(loginType, 2);
		activity.dismissLoginProgress();
	}
}
