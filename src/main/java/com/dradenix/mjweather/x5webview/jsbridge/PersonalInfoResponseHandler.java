/*
 * Finishes a social login after the personal-info request. On a "0" result code it stores the
 * parsed PersonalInfo on the MojiLoad and records the user for this login channel unless that user
 * is already known. It then completes the login with extraParams and saves the bound phone. Other
 * codes and HTTP failures do nothing beyond the base class.
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.account.PersonalInfo;
import com.dradenix.mjweather.util.JsonUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class PersonalInfoResponseHandler extends JsonHttpResponseHandler {

    final MojiLoad loader;
    final int requestCode;
    final String snsId;

    final JSONObject extraParams;

    PersonalInfoResponseHandler(MojiLoad mojiLoad, int requestCode, String snsId, JSONObject extraParams) {
        this.loader = mojiLoad;
        this.requestCode = requestCode;
        this.snsId = snsId;
        this.extraParams = extraParams;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            String rc = response.getJSONObject("rc").optString("c");
            if ("0".equals(rc)) {
                loader.personalInfo = JsonUtils.fromJson(response.toString(), PersonalInfo.class);
                // The channel is the request code as text, so request code 3 gives "3"; the same
                // value is used for both the lookup and the insert.
                String snsChannel = String.valueOf(requestCode);
                String nick = loader.personalInfo.nick;
                // The insert is skipped when a record with this nickname and channel already
                // exists, so repeated logins add no duplicate.
                if (!loader.snsUserInfoManager.hasNickNameWithLoginType(nick, snsChannel)) {
                    loader.snsUserInfoManager.insertUserInfo(this.snsId, nick, loader.personalInfo.email, "", snsChannel, loader.personalInfo.face);
                }
                loader.completeLogin(extraParams, requestCode);
                Gl.setSnsBindedPhone(loader.personalInfo.mobile);
                Gl.saveSnsIdAndSessionIdForLogin("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
    }
}
