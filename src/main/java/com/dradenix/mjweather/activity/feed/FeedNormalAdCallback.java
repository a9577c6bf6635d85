/*
 * Handles a common ad request for the normal feed page. The first ad is stored on the activity as
 * adOthers. Self or third API ads then render into newFeedAdLayout, third SDK ads start a second
 * load through loadThirdAdData, and unavailable ads or errors hide the layout.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

class FeedNormalAdCallback extends AdCommonRequestCallback {

	final FeedNormalActivity activity;

	FeedNormalAdCallback(FeedNormalActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onDataLoaded(List<AdOthers> platformAds) {
		if (platformAds != null && platformAds.size() > 0) {
			// The value is stored even when null, replacing any previous ad. A null or empty list
			// keeps the previous value.
			activity.adOthers = platformAds.get(0);
			if (activity.adOthers != null) {
				if (activity.adOthers.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
						|| activity.adOthers.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
					activity.adOthers.commonAd
							.setDefaultView(activity.newFeedAdLayout, activity.layoutInflater);
					// Only this branch sets thirdSdkAdRecordable; the SDK branch does not set it
					// here.
					activity.thirdSdkAdRecordable = true;
				} else if (activity.adOthers.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
					activity.loadThirdAdData(activity.adOthers.thirdAd);
				} else if (activity.adOthers.positionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
					if (activity.newFeedAdLayout != null) {
						activity.newFeedAdLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onError(ERROR_CODE error) {
		if (activity.newFeedAdLayout != null) {
			activity.newFeedAdLayout.setVisibility(View.GONE);
		}
	}
}
