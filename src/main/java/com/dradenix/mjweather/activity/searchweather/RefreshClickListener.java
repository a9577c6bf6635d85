/*
 * On a tap, calls the adapter's openBaiduResult and then reports the click through
 * reportBaiduClick, in that order.
 */
package com.dradenix.mjweather.activity.searchweather;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{

	final SearchWeatherResultAdapter adapter;
	
	RefreshClickListener(SearchWeatherResultAdapter adapter){
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.openBaiduResult();
		adapter.reportBaiduClick();
	}
}
