/*
 * Handles the acknowledgement button of the widget recommendation alert. It alternates a stored
 * counter and the app-use count, then closes the alert.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;

class WidgetRecommendKnownListener implements View.OnClickListener{

	final WidgetRecommendAlertActivity activity;

	WidgetRecommendKnownListener(WidgetRecommendAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			StatUtil.eventBoth(STAT_TAG.widget_alert_known);
			// A first press (counter 0) stores 1 and app-use -2. The next press, or any nonzero
			// counter, resets it to 0 and stores -1.
			if (Gl.getIHaveKnownTimes() == 0) {
				Gl.saveIHaveKnownTimes(1);
				Gl.saveAppUseTimes(-2);
			} else {
				Gl.saveIHaveKnownTimes(0);
				Gl.saveAppUseTimes(-1);
			}
			activity.finish();
		}
	}

}
