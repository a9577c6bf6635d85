/*
 * Handles a tap on the home-page feed entry. It clears the feed badge, passes 16 to
 * dellGameEntryRedDot and logs the click, then either hands the tap to the current common ad or
 * opens the feed activity directly.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.feed.ZakerActivity;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;

class FeedEntryClickListener implements View.OnClickListener {

	final MainFragment fragment;

	FeedEntryClickListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.feedEntryBadge.clearBadge();
		fragment.dellGameEntryRedDot(16);
		EventManager.getInstance()
				.logEventWithParams(EVENT_TAG.HOMEPAGE_ENTER_CLICK, "feeds");
		// When ads are on, the ad's doViewClick decides where the tap goes and no activity is
		// started here; recordClick runs only for an ad whose sdk_type is 1.
		if (NewAdUtil.shouldShowAd()) {
			if (fragment.mAdCommon != null && fragment.feedEntryView != null) {
				fragment.mAdCommon.doViewClick(fragment.feedEntryView);
			}
			if (fragment.mAdCommon != null
					&& fragment.mAdCommon.sdk_type == 1) {
				AdRecord.getInstance().recordClick(fragment.mAdCommon);
			}
		} else {
			Intent intent = new Intent(fragment.getActivity(), ZakerActivity.class);
			fragment.startActivity(intent);
		}
	}
}
