/*
 * Handles a tap on the search field's right-side drawable by emptying the text and switching the
 * activity to tab 0.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.View;

import com.dradenix.mjweather.view.liveview.CancleEditText;

class DrawableRightClickListener implements CancleEditText.DrawableRightListener{
	
	final SearchWeatherActivity activity;
	
	DrawableRightClickListener(SearchWeatherActivity activity){
		this.activity = activity;
	}

	@Override
	public void onDrawableRightClick(View view) {
		activity.mEditText.setText("");
		activity.switchTab(0);
	}
}
