/*
 * Receives the AQI detail HTTP response through the base JSON handler and passes a non-null body
 * to the activity's parseAqiResponse.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

//descriptive: aqi detail data handler

class AqiDetailDataHandler extends MojiJsonHttpResponseHandler {
    final AqiDetailActivity activity;

    AqiDetailDataHandler(AqiDetailActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected void jsonSuccess(JSONObject jsonObject) throws Exception {
        // A null body is ignored, so the activity keeps whatever data it already shows.
        if (jsonObject != null){
            activity.parseAqiResponse(jsonObject);
        }
    }
}
