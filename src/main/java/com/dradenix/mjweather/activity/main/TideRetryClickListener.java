/*
 * Retries the tide-detail request after a failure: it hides the refresh layout, shows loading,
 * hides content and requests again. Unlike the load listener, it leaves tideDataList and the
 * no-data layout alone.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.util.Util;

class TideRetryClickListener implements View.OnClickListener {

	final TideDetailActivity activity;

	TideRetryClickListener(TideDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (Util.canClick()) {
			activity.refreshLayout.setVisibility(View.GONE);
			activity.loadLayout.setVisibility(View.VISIBLE);
			activity.contentLayout.setVisibility(View.INVISIBLE);
			activity.requestTideDetail();
		}
	}
}
