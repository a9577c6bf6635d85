/*
 * Hides the forecast instruction overlay on the first touch while it is visible and consumes that
 * touch; later touches pass through. Its background is released before the overlay is taken out of
 * the decor view.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class ForecastInstructionTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	ForecastInstructionTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (activity.mUserInstructionForecast.getVisibility() == View.VISIBLE) {
			activity.mUserInstructionForecast.setVisibility(View.GONE);
			// The view leaves the decor view only when it had a background; with no background it
			// is merely set to GONE.
			if (activity.mUserInstructionForecast.getBackground() != null) {
				activity.mUserInstructionForecast.getBackground().setCallback(
						null);
				// setBackground exists only from API 16 (Jelly Bean), so older versions use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.mUserInstructionForecast.setBackground(null);
				} else {
					activity.mUserInstructionForecast
							.setBackgroundDrawable(null);
				}
				((ViewGroup) activity.getWindow().getDecorView())
						.removeView(activity.mUserInstructionForecast);

			}
			// Consumes this touch so it does not also act on the screen below.
			return true;
		}
		return false;
	}
}
