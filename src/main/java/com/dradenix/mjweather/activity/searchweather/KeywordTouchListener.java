/*
 * Opens the fragment's extended search on the first touch of a gesture and consumes that touch.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.MotionEvent;
import android.view.View;

class KeywordTouchListener implements View.OnTouchListener{

	final SearchWeatherKeywordFragment fragment;
	
	KeywordTouchListener(SearchWeatherKeywordFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN triggers and returns true, so openMoreSearch runs once per gesture.
		// Later events of the gesture return false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.openMoreSearch();
			return true;
		} else {
			return false;
		}
	}
}
