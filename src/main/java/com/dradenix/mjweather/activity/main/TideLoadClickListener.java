/*
 * Starts a tide-detail request on tap. It first shows the loading layout and hides the content and
 * no-data layouts.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.util.Util;

import java.util.ArrayList;

class TideLoadClickListener implements View.OnClickListener{

	final TideDetailActivity activity;
	TideLoadClickListener(TideDetailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// When canClick returns false, the tap changes nothing.
		if (Util.canClick()) {
			activity.loadLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.INVISIBLE);
			activity.noTideDataLayout.setVisibility(View.GONE);
			// The list is created only when null, so an existing list is kept for
			// requestTideDetail.
			if(activity.tideDataList == null){
				activity.tideDataList = new ArrayList<>();
			}
			activity.requestTideDetail();
		}
	}
}
