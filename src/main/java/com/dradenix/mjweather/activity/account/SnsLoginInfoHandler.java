/*
 * Second stage of a login: handles the profile response requested by
 * SnsLoginBaseActivity.fetchPersonalInfo. On success it stores the parsed PersonalInfo on the
 * activity and records the user locally if that nickname and login type pair is new. It then calls
 * onLoginSuccess. On failure it clears the temporary sns and session id pair saved for the login.
 */
package com.dradenix.mjweather.activity.account;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.util.JsonUtils;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

class SnsLoginInfoHandler extends MojiJsonHttpResponseHandler {
	final SnsLoginBaseActivity activity;
	final int loginType;
	final String snsId;
	final JSONObject loginResponse;
	final String mojiAccount;

	SnsLoginInfoHandler(final SnsLoginBaseActivity snsLoginBaseActivity, Context appContext, final int loginType, final String snsId, final JSONObject loginResponse, final String mojiAccount) {
		super(appContext);
		this.activity = snsLoginBaseActivity;
		this.loginType = loginType;
		this.snsId = snsId;
		this.loginResponse = loginResponse;
		this.mojiAccount = mojiAccount;
	}

	@Override
	protected void jsonfailure() {
		Gl.saveSnsIdAndSessionIdForLogin("");
		super.jsonfailure();
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		// personalInfo must be set before onLoginSuccess runs, since that method returns early
		// when it is null.
		activity.personalInfo = JsonUtils.fromJson(
				response.toString(), PersonalInfo.class);
		MojiLog.debug("dev", "重置成功" + activity.personalInfo.toString());
		MojiLog.debug("dev", "重置成功" + response.toString());
		String loginTypeStr = String.valueOf(loginType);
		String personalNick = activity.personalInfo.nick;
		if (!activity.userInfoManager.hasNickNameWithLoginType(personalNick, loginTypeStr)) {
			activity.userInfoManager.insertUserInfo(snsId,
                    personalNick,
					activity.personalInfo.email, "", loginTypeStr,
					activity.personalInfo.face);
		}
		activity.onLoginSuccess(loginResponse, loginType, mojiAccount);
		// These run after onLoginSuccess, which may already have called finish; the temporary id
		// pair is cleared once profile loading is done.
		Gl.setSnsBindedPhone(activity.personalInfo.mobile);
		Gl.saveSnsIdAndSessionIdForLogin("");
	}
}
