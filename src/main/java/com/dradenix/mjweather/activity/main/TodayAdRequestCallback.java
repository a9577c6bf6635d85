/*
 * Receives the ad list for the today detail screen and decides what the activity shows. If this ad
 * type was closed, both ad views are hidden. Otherwise the first entry's positionStat picks one of
 * three outcomes: a common ad for self or third-party API priority, a third-party SDK ad, or
 * hidden views. Errors and an empty list leave the views as they were.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

class TodayAdRequestCallback extends AdCommonRequestCallback {
    final TodayDetailActivity activity;

    TodayAdRequestCallback(TodayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onError(ERROR_CODE code) {
    }

    @Override
    protected void onDataLoaded(List<AdOthers> adOthers) {
        MojiLog.debug("loadAdData", "loadAdData");
        // The closed check comes before the data, so a closed ad type stays hidden even when ads
        // arrive.
        if (AdEventUtil.isAdClosed(TodayDetailActivity.adType)) {
            // Each view is null-checked because it may not exist when the callback arrives.
            if (activity.adTextView != null) {
                activity.adTextView.setVisibility(View.GONE);
            }
            if (activity.adContainer != null) {
                activity.adContainer.setVisibility(View.GONE);
            }

        } else {
            // A null or empty list changes nothing, so whatever the views showed before remains.
            if (adOthers != null && adOthers.size() > 0) {
                // Only the first entry is considered.
                AdOthers appAdInfo = adOthers.get(0);
                if (appAdInfo != null && (appAdInfo.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                        || appAdInfo.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY)) {
                    activity.showCommonAd(appAdInfo.commonAd);
                } else if (appAdInfo != null && appAdInfo.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                    activity.loadThirdAd(appAdInfo.thirdAd);
                } else {
                    // A null first entry or any other positionStat hides both views.
                    if (activity.adContainer != null) {
                        activity.adContainer.setVisibility(View.GONE);
                    }
                    if (activity.adTextView != null) {
                        activity.adTextView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
