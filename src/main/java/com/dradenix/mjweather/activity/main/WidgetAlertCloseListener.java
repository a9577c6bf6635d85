/*
 * Closes the widget alert activity when the view is clicked.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

class WidgetAlertCloseListener implements View.OnClickListener{

	final WidgetAlertActivity activity;
	
	WidgetAlertCloseListener(WidgetAlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		
	}

	
}
