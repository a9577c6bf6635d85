/*
 * Handles the login request's HTTP reply. A result code of "0" hands the response and request code
 * to MojiLoad.handleSnsLogin; any other code, or a failure with a string body, reports
 * LoadingSuccess(false).
 */
package com.dradenix.mjweather.x5webview.jsbridge;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class LoadResponseHandler extends JsonHttpResponseHandler {

    final MojiLoad loader;
    final int requestCode;

    LoadResponseHandler(MojiLoad mojiLoad, int requestCode) {
        this.loader = mojiLoad;
        this.requestCode = requestCode;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            // A reply without an "rc" object throws here, so the error is only printed and no
            // loading result is reported; a missing "c" gives an empty string, which counts as
            // failure.
            String rc = response.getJSONObject("rc").optString("c");
            if ("0".equals(rc)) {
                loader.handleSnsLogin(response, this.requestCode);
            } else {
                loader.loadingCallback.LoadingSuccess(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        loader.loadingCallback.LoadingSuccess(false);
    }
}
