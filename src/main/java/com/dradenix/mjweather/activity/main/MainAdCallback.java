/*
 * Applies the result of a common ad request to the main fragment's feed and game entries. Only the
 * first ad of a non-empty list is used: it becomes mAdCommon, which FeedEntryClickListener reads
 * on tap, and is passed to updateAdEntries. A null or empty list, or an error, hides both entries
 * and their badges.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

class MainAdCallback extends AdCommonRequestCallback {

	final MainFragment fragment;

	MainAdCallback(MainFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onDataLoaded(List<AdOthers> list) {
		// A null list takes the same path as an empty one, and any items after the first are
		// ignored.
		if (list != null && list.size() > 0) {
			AdOthers adOthers = list.get(0);
			AdCommon adCommon = adOthers.commonAd;
			fragment.mAdCommon = adCommon;
			fragment.updateAdEntries(adCommon);
		} else {
			// mAdCommon is cleared only here; onError leaves the previous ad in place while hiding
			// its entries.
			fragment.mAdCommon = null;
			// Each view is null-checked and changed only when VISIBLE, so a view that is INVISIBLE
			// keeps that state.
			if (fragment.feedEntryView != null && fragment.feedEntryView.getVisibility() == View.VISIBLE) {
				fragment.feedEntryView.setVisibility(View.GONE);
			}
			if (fragment.feedEntryBadge != null && fragment.feedEntryBadge.getVisibility() == View.VISIBLE) {
				fragment.feedEntryBadge.setVisibility(View.GONE);
			}
			if (fragment.gameEntryBadge != null && fragment.gameEntryBadge.getVisibility() == View.VISIBLE) {
				fragment.gameEntryBadge.setVisibility(View.GONE);
			}
			if (fragment.gameEntryView != null && fragment.gameEntryView.getVisibility() == View.VISIBLE) {
				fragment.gameEntryView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onError(ERROR_CODE errorCode) {
		// Hides the same four views as the empty-list case, with the same null and visibility
		// checks.
		if (fragment.feedEntryView != null && fragment.feedEntryView.getVisibility() == View.VISIBLE) {
			fragment.feedEntryView.setVisibility(View.GONE);
		}
		if (fragment.feedEntryBadge != null && fragment.feedEntryBadge.getVisibility() == View.VISIBLE) {
			fragment.feedEntryBadge.setVisibility(View.GONE);
		}
		if (fragment.gameEntryBadge != null && fragment.gameEntryBadge.getVisibility() == View.VISIBLE) {
			fragment.gameEntryBadge.setVisibility(View.GONE);
		}
		if (fragment.gameEntryView != null && fragment.gameEntryView.getVisibility() == View.VISIBLE) {
			fragment.gameEntryView.setVisibility(View.GONE);
		}
	}
}
