/*
 * Only writes a debug log for taps on the splash content; the splash stays open and nothing is
 * started.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.util.log.MojiLog;

class SplashContentClickListener implements View.OnClickListener {
	final PushSplash splash;

	SplashContentClickListener(PushSplash splash) {
		this.splash = splash;
	}

	@Override
	public void onClick(View view) {
		MojiLog.debug("jdoe", "mContentView onClick");
	}
}
