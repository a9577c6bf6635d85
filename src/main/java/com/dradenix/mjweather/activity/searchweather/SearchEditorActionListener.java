/*
 * Starts a search when the keyboard's search action or the hardware search key fires, returning
 * performSearch's result as the handled flag.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{

	final SearchWeatherActivity activity;
	
	SearchEditorActionListener(SearchWeatherActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// The event is null for plain IME actions, so it is checked before its key code is read.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SEARCH)) {
			return activity.performSearch();
		}
		return false;
	}
}
