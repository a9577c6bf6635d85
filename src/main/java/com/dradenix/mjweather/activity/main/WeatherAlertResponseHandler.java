/*
 * Handles the reply to a weather alert request for the city at Gl's current index. Each entry of
 * the "alerts" array becomes a WeatherAlertInfo appended to that city's alert list. If the list is
 * then non-empty, it is sorted, the city data is saved and WeatherAlertActivity is started. The
 * outcome is reported to StatUtil as "true" or "false", and any exception or HTTP failure also
 * shows a toast.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.data.weather.CityWeatherInfo;
import com.dradenix.mjweather.data.weather.WeatherAlertInfo;
import com.dradenix.mjweather.data.weather.WeatherData;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import cz.msebera.android.httpclient.Header;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class WeatherAlertResponseHandler extends AsyncHttpResponseHandler {
	final MainActivity activity;
	WeatherAlertResponseHandler(MainActivity a){
		super();
		activity = a;
	}
		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
			try {
				// The bytes are decoded with the platform default charset.
				String responseString = new String(responseBody);
				CityWeatherInfo cityInfo = WeatherData.getCityInfo(Gl.getCurrentCityIndex());
				// A non-object body or a missing "alerts" key throws and ends in the catch block.
				JSONArray alertArray = new JSONObject(responseString).getJSONArray("alerts");
				// Entries are appended to the list the city already holds, so earlier alerts stay
				// in it.
				List<WeatherAlertInfo> mWeatherAlertInfoList = cityInfo.mWeatherAlertInfoList;
				for (int i = 0; i < alertArray.length(); i++) {
					JSONObject alertObject = (JSONObject) alertArray.get(i);
					WeatherAlertInfo alertInfo = new WeatherAlertInfo();
					// Missing fields fall back to the opt defaults: an empty string for text, 0
					// for times and level.
					alertInfo.mAlertDetailInfo = alertObject.optString("info");
					alertInfo.mAlertIconId = alertObject.optString("icon");
					alertInfo.mPublicTime = alertObject.optLong("pt");
					alertInfo.mEndTime = alertObject.optLong("et");
					alertInfo.mAlertDescription = alertObject.optString("desc");
					alertInfo.mAlertLevel = alertObject.optInt("level");
					mWeatherAlertInfoList.add(alertInfo);
				}
				// With an empty array and nothing held before, no activity starts, but the success
				// stat is still sent.
				if (mWeatherAlertInfoList != null && !mWeatherAlertInfoList.isEmpty()) {
					// Sorted with AlertComparator before saving, so both the saved and the shown
					// order follow it.
					Collections.sort(cityInfo.mWeatherAlertInfoList, new WeatherAlertInfo.AlertComparator());
					WeatherData.saveWeatherData(cityInfo);
					Intent alertIntent = new Intent(activity, WeatherAlertActivity.class);
					activity.startActivity(alertIntent);
				}
				StatUtil.eventBothWithValue(STAT_TAG.push_alert_loading, "true");
			} catch (Exception e) {
				MojiLog.warnObjectThrowable(this, e);
				// Any exception in the block, whether from parsing or from the city lookup, gives
				// this toast and a "false" stat.
				Toast.makeText(activity, R.string.get_alert_fail, Toast.LENGTH_SHORT).show();
				StatUtil.eventBothWithValue(STAT_TAG.push_alert_loading, "false");
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			Toast.makeText(activity, R.string.get_alert_fail, Toast.LENGTH_SHORT).show();
			StatUtil.eventBothWithValue(STAT_TAG.push_alert_loading, "false");
		}
	}
