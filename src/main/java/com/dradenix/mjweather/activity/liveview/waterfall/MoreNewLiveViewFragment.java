/*
 * Variant of BaseMoreLiveViewFragment for new pictures: destination 0, picture ids from SnsMgr's
 * uploadPaths, and a base load-state reset plus a view-name log on every resume. Both load
 * callbacks are left empty.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.os.Bundle;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.liveview.FlowPictures;

import java.util.List;

public class MoreNewLiveViewFragment extends BaseMoreLiveViewFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mDestinationFragment = 0;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPictureListLoaded(boolean result, FlowPictures pictureList) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs after super.onResume, so each time the fragment returns to the screen the base
		// class starts again from a reset load state.
		resetLoadState();
		logViewName();
	}

	@Override
	protected void onLoadComplete(boolean result) {
	}
	
	@Override
	protected List<String> getPictureIds() {
		return SnsMgr.getInstance().uploadPaths;
	}
}
