/*
 * Handles a JSON response whose data object carries a city id, storing it in shareCityId after the
 * base AqiJsonHandler has handled the response.
 */
package com.dradenix.mjweather.activity.main;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

class CityIdResponseHandler extends AqiActivity.AqiJsonHandler {
    final AqiActivity activity;

    CityIdResponseHandler(AqiActivity activity) {
        // AqiJsonHandler is an inner class of AqiActivity, so its constructor must be called
        // through the activity instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        super.onSuccess(statusCode, headers, json);
        try {
            this.activity.shareCityId = json.getJSONObject("data").getInt("cityid");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
