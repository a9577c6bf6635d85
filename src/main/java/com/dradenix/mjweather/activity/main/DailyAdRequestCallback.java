/*
 * Receives the ad server's list of slot results for the daily-detail screen and routes each entry
 * to the activity by its priority state. Common ads go to handleAdCommon and third-party SDK ads
 * go to loadThirdAd. An unavailable lower-details slot passes null ads to both show methods at the
 * current page. After the loop, dress images load once; on error, both show methods get null for
 * the current page.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

class DailyAdRequestCallback extends AdCommonRequestCallback {
    final DailyDetailActivity activity;

    DailyAdRequestCallback(DailyDetailActivity act) {
        activity = act;
    }

    @Override
    protected void onDataLoaded(List<AdOthers> others) {
        // A null or empty list does nothing, not even the dress-image load.
        if (others != null && !others.isEmpty()) {
            for (int i = 0; i < others.size(); i++) {
                AdOthers other = others.get(i);
                if (other != null && other.positionStat != null) {
                    // Self and third-API priorities both arrive as a common ad; entries with a
                    // null commonAd are skipped.
                    if (other.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                            || other.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                        if (other.commonAd != null) {
                            activity.handleAdCommon(other.commonAd);
                        }
                    } else if (other.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        if (other.thirdAd != null) {
                            activity.loadThirdAd(other.thirdAd);
                        }
                    } else if (other.positionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
                        if (other.position == MojiAdPosition.POS_LOWER_DAILY_DETAILS) {
                            // Both show calls get a null ad for the current page, the same as the
                            // error path below.
                            activity.showOwnAdAt(null, activity.currentPosition);
                            activity.showThirdAdAt(null, activity.currentPosition);
                        } else {
                            if (other.position == MojiAdPosition.POS_DRESSING_INDEX) {
                            }
                        }
                    }
                }
            }
            activity.loadDressImages();
        }
    }

    @Override
    protected void onError(ERROR_CODE errcode) {
        activity.showOwnAdAt(null, activity.currentPosition);
        activity.showThirdAdAt(null, activity.currentPosition);
    }
}
