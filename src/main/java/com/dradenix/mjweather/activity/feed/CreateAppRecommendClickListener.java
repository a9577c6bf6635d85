/*
 * Listener for app-recommend list creation; a tap only writes a debug log line and changes no
 * state.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.util.log.MojiLog;

class CreateAppRecommendClickListener implements View.OnClickListener {

	final WeatherAndFeedsAdapter adapter;
	
	CreateAppRecommendClickListener(WeatherAndFeedsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		MojiLog.d("robin", "CreateAppRecommendList");
	}
}
