/*
 * Logs a slide-up event for the tide page, tagged with the city id, when a touch ends higher than
 * it started.
 */
package com.dradenix.mjweather.activity.main;

import android.view.MotionEvent;
import android.view.View;

import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class TideSlideTouchListener implements View.OnTouchListener {

	final TideDetailActivity activity;

	TideSlideTouchListener(TideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The start y is kept in the activity's scrollY; a smaller y at ACTION_UP means
				// upward movement. For example, down at 500 and up at 320 logs the event, while up
				// at 500 or lower does not.
				activity.scrollY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				if (event.getY() < activity.scrollY) {
					EventManager.getInstance()
							.logEventWithParams(EVENT_TAG.WEATHER_TTIDE_PAGE_SLIDEUP,
									"" + activity.cityId);
				}
				break;
		}
		// Returns false so the touch is not consumed and still reaches the view's own handling.
		return false;
	}
}
