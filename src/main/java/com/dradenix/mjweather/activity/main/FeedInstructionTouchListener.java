/*
 * Hides the feed instruction overlay on the first touch while it is visible and consumes that
 * touch; once the overlay is hidden, touches pass through.
 */
package com.dradenix.mjweather.activity.main;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

class FeedInstructionTouchListener implements View.OnTouchListener {

	final MainActivity activity;

	FeedInstructionTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		if (activity.mUserInstructionFeed.getVisibility() == View.VISIBLE) {
			activity.mUserInstructionFeed.setVisibility(View.GONE);
			// The drawable's callback is cleared and the background dropped before the view leaves
			// the decor view, so the drawable keeps no reference to it; the view is removed only
			// when it had a background.
			if (activity.mUserInstructionFeed.getBackground() != null) {
				activity.mUserInstructionFeed.getBackground()
						.setCallback(null);
				// setBackground exists from API 16 (Jelly Bean); older devices use
				// setBackgroundDrawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					activity.mUserInstructionFeed.setBackground(null);
				} else {
					activity.mUserInstructionFeed.setBackgroundDrawable(null);
				}
				((ViewGroup) activity.getWindow().getDecorView())
						.removeView(activity.mUserInstructionFeed);
			}
			// Returning true stops this touch from reaching the views under the overlay.
			return true;
		}
		return false;
	}
}
