/*
 * Variant of BaseMoreLiveViewFragment for hot pictures: it sets mDestinationFragment to 1 before
 * the base onCreate runs and supplies SnsMgr's savedPaths as the picture id list. Both load
 * callbacks are left empty.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.os.Bundle;

import com.dradenix.mjweather.activity.liveview.SnsMgr;
import com.dradenix.mjweather.data.liveview.FlowPictures;

import java.util.List;

public class MoreHotLiveViewFragment extends BaseMoreLiveViewFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already set while the base onCreate runs.
		mDestinationFragment = 1;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPictureListLoaded(boolean result,
			FlowPictures pictureList) {
		
	}

	@Override
	protected void onLoadComplete(boolean result) {
	}

	@Override
	protected List<String> getPictureIds() {
		return SnsMgr.getInstance().savedPaths;
	}



}
