/*
 * Sets up the base live-view list for the hot tab: it sets sortType to 1 before the base onCreate,
 * returns "hot" as the list name, logs the view on every resume and reads picture ids from
 * SnsMgr.cachePaths.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.os.Bundle;

import com.dradenix.mjweather.activity.liveview.SnsMgr;

import java.util.List;

public class HotActivityFragment extends BaseActivityLiveViewFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		sortType = 1;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		logViewName();
	}

	@Override
	protected String setupListView() {
		return "hot";
	}

	@Override
	protected List<String> getPictureIds() {
		return SnsMgr.getInstance().cachePaths;
	}
}
