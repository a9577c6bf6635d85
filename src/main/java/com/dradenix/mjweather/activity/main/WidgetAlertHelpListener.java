/*
 * Opens the widget help page in BrowserActivity with a localized title, then closes the alert.
 * This happens only past the shared click throttle, and a statistics event is recorded first.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.R;
import com.dradenix.mjweather.data.enumdata.STAT_TAG;
import com.dradenix.mjweather.util.ResUtil;
import com.dradenix.mjweather.util.StatUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class WidgetAlertHelpListener implements View.OnClickListener{

	final WidgetAlertActivity activity;
	
	WidgetAlertHelpListener(WidgetAlertActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			StatUtil.eventBoth(STAT_TAG.skin_alert_more);
			Intent mStartWebActivity = new Intent(activity,
					BrowserActivity.class);
			// REORDER_TO_FRONT brings an existing BrowserActivity instance forward instead of
			// starting a second one.
			mStartWebActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			mStartWebActivity.putExtra("target_url",
					"http://share.weather-share.example/clockhelp/index.html");
			mStartWebActivity.putExtra("title", ResUtil.getString2(R.string.skin_widget_help));
			activity.startActivity(mStartWebActivity);
			// Finishing after startActivity removes the alert from the back stack.
			activity.finish();
			
		}
		
	}

}
