/*
 * Response handler for the pay-return request made by ManageUrl. It reads field c of the rc object
 * in the JSON body; a missing rc object only prints the JSONException. The result does not change
 * the page, because ManageUrl navigates to the result page right after sending the request.
 */
package com.dradenix.mjweather.x5webview;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class ManageUrlResponseHandler extends JsonHttpResponseHandler {
    final ManageUrl manageUrl;

    ManageUrlResponseHandler(ManageUrl manageUrl) {
        this.manageUrl = manageUrl;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            String error = response.getJSONObject("rc").optString("c");
            if ("0".equals(error)) {
                // error=0 返回成功
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
