/*
 * Passes a successful JSON reply straight to the fragment's parseHotSpots. jsonfailure is not
 * overridden, so failures get the base handler's behaviour.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.content.Context;

import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import org.json.JSONObject;

class WeatherJsonResponseHandler extends MojiJsonHttpResponseHandler {

    final SearchWeatherResultFragment fragment;

    WeatherJsonResponseHandler(SearchWeatherResultFragment f, Context context) {
        super(context);
        fragment = f;
    }

    @Override
    protected void jsonSuccess(JSONObject json) throws Exception {
        // Any exception from parseHotSpots propagates out of jsonSuccess.
        fragment.parseHotSpots(json);
    }

}
