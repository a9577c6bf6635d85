package com.dradenix.mjweather.util;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;
import com.dradenix.mjweather.util.log.MojiLog;

import org.json.JSONObject;

/**
 * Handles the JSON reply of an ad-server stat request; the response body is ignored and only OK on
 * success or FAIL on failure is logged under AD_SERVER_STAT.
 */
final class AdServerStatHandler extends MojiJsonHttpResponseHandler {
    AdServerStatHandler(Context context) {
        super(context);
    }

    @Override
    protected void jsonSuccess(JSONObject response) {
        MojiLog.debug("AD_SERVER_STAT", "OK");
    }

    @Override
    protected void jsonfailure() {
        MojiLog.debug("AD_SERVER_STAT", "FAIL");
    }
}
