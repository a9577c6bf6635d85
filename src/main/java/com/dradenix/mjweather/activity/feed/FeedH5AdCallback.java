/*
 * Handles the result of a common ad request for the H5 feed page. The first ad's position state
 * picks the path: self or third-party API ads render their common view, third-party SDK ads go to
 * the activity's showThirdAd, and unavailable ads or request errors hide the article ad layout.
 */
package com.dradenix.mjweather.activity.feed;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

/**
 * Renders the first returned ad into newArticleAdLayout and mirrors its kind into
 * activity.mThirdAdOthers, which must already exist because it is updated in place.
 */
class FeedH5AdCallback extends AdCommonRequestCallback {

	final FeedNormalForH5Activity activity;

	FeedH5AdCallback(FeedNormalForH5Activity activity) {
		this.activity = activity;
	}

	@Override
	protected void onDataLoaded(List<AdOthers> platformAds) {
		// Only the first element is read. A null or empty list leaves the layout and
		// mThirdAdOthers unchanged.
		if (platformAds != null && platformAds.size() > 0) {
			AdOthers adOthers = platformAds.get(0);
			if (adOthers != null) {
				if (adOthers.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
						|| adOthers.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
					adOthers.commonAd.setDefaultView(
							activity.newArticleAdLayout,
							activity.mInflater);
					// Only this branch sets newThirdAdPendingRecord; the SDK branch below leaves
					// it untouched.
					activity.newThirdAdPendingRecord = true;
					// Both self and third API priorities are stored as AD_SELF_PRIORITY in the
					// mirrored state. thirdAd is cleared so that only commonAd is held.
					activity.mThirdAdOthers.positionStat = MojiAdPositionStat.AD_SELF_PRIORITY;
					activity.mThirdAdOthers.commonAd = adOthers.commonAd;
					activity.mThirdAdOthers.thirdAd = null;
				} else if (adOthers.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {

					activity.showThirdAd(adOthers.thirdAd);
					activity.mThirdAdOthers.positionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
					// This mirrors the branch above in reverse: thirdAd is kept and commonAd is
					// cleared.
					activity.mThirdAdOthers.thirdAd = adOthers.thirdAd;
					activity.mThirdAdOthers.commonAd = null;
				} else if (adOthers.positionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
					if (activity.newArticleAdLayout != null) {
						activity.newArticleAdLayout.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	@Override
	protected void onError(ERROR_CODE error) {
		if (activity.newArticleAdLayout != null) {
			activity.newArticleAdLayout.setVisibility(View.GONE);
		}
	}
}
