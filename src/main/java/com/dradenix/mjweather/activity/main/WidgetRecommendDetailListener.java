/*
 * Opens the skin shop page in BrowserActivity from the widget recommendation alert, then closes
 * the alert. Before launching, it stores -2 as the app-use count, records a statistics event and
 * saves the current time as the widget alert time.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class WidgetRecommendDetailListener implements View.OnClickListener{

	final WidgetRecommendAlertActivity acativity;

	WidgetRecommendDetailListener(WidgetRecommendAlertActivity acativity) {
		this.acativity = acativity;
	}

	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			// -2 is the same value WidgetRecommendKnownListener stores on a first acknowledgement.
			Gl.saveAppUseTimes(-2);
			StatUtil.eventBoth(STAT_TAG.widget_alert_detail);
			Intent mStartWebActivity = new Intent(acativity, BrowserActivity.class);
			mStartWebActivity.putExtra("title", ResUtil.getString2(R.string.skin_widget_help));
			mStartWebActivity.putExtra("target_url", "http://cdn2.weather-cdn.example/webpush/h5/app/skinintro/skinshops.html");
			mStartWebActivity.putExtra("fromwhere", 1);
			Gl.saveSysTimeWhenWidgetAlert(System.currentTimeMillis());
			acativity.startActivity(mStartWebActivity);
			acativity.finish();
		}
	}

}
