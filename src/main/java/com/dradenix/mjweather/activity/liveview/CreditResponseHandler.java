/*
 * Handles the reply to a credit-count request for one user id. When the server answers 200 with
 * result code 0 and a non-negative count, it shows the count in the home page's credit layout and
 * passes it to Gl.saveSnsUserCredit. Failures are only logged.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.util.Arrays;

import org.json.JSONObject;

class CreditResponseHandler extends JsonHttpResponseHandler {
    final HomePageActivity activity;
    final String snsId;

    CreditResponseHandler(HomePageActivity activity, String id) {
        this.activity = activity;
        snsId = id;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        if (statusCode == 200 && response != null) {
            MojiLog.info(HomePageActivity.logTag, "snsID:" + snsId + " credit:" + response.toString());
            // A reply without an "rc" object is ignored.
            JSONObject rc = response.optJSONObject("rc");
            if (rc != null) {
                int errorCode = rc.optInt("c");
                if (errorCode == 0) {
                    // optInt yields 0 when "count" is missing or not a number, so such a reply
                    // shows and saves 0.
                    int credit = response.optInt("count");
                    if (credit >= 0) {
                        // These views may be null; the count is still saved in that case.
                        if (activity.creditLayout != null && activity.creditNumText != null) {
                            activity.creditLayout.setVisibility(View.VISIBLE);
                            activity.creditNumText.setText(String.valueOf(credit));
                        }
                        Gl.saveSnsUserCredit(snsId, credit);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
        super.onFailure(statusCode, headers, res, t);
        MojiLog.errorWithException(HomePageActivity.logTag, "get credit failed statusCode:" + statusCode + " headers:"
                + Arrays.toString(headers) + " responseString:" + res, t);
    }
}
