/*
 * Turns the forecast response into AqiForecastData items, appends them to the activity's
 * forecastList and sizes the forecast grid to match.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Context;
import android.view.View;

import com.google.gson.Gson;
import com.dradenix.mjweather.data.weather.AqiForecastData;
import com.dradenix.mjweather.util.http.MojiJsonHttpResponseHandler;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

class AqiForecastResponseHandler extends MojiJsonHttpResponseHandler {

	final AqiActivity activity;

	AqiForecastResponseHandler(AqiActivity activity, Context c) {
		super(c);
		this.activity = activity;
	}

	@Override
	protected void jsonSuccess(JSONObject response) throws Exception {
		if (response != null) {
			JSONObject jsonObject = new JSONObject(response.toString());
			// A missing "result" object or "datas" array makes getJSONObject or getJSONArray
			// throw, which leaves jsonSuccess before the grid is touched.
			JSONObject result = jsonObject.getJSONObject("result");
			JSONArray results = result.getJSONArray("datas");
			Type type = new AqiForecastTypeToken(
					AqiForecastResponseHandler.this).getType();
			LinkedList<AqiForecastData> links = new Gson().fromJson(
					results.toString(), type);
			// Items are appended without clearing, so a second successful response adds to the
			// entries already held.
			for (AqiForecastData link : links) {
				activity.forecastList.add(link);
			}
			if (activity.forecastList == null
					|| activity.forecastList.size() == 0) {
				activity.forecastGrid.setVisibility(View.GONE);
			} else {
				activity.forecastGrid.setVisibility(View.VISIBLE);
				// The grid gets one column per item, e.g. five forecast entries give a single row
				// of five columns.
				activity.forecastGrid.setNumColumns(activity.forecastList
						.size());
				activity.forecastAdapter.notifyDataSetChanged();
			}

		} else {
			activity.forecastGrid.setVisibility(View.GONE);
		}
	}

}
