/*
 * Routes the result of a common ad request to the city live-view fragment. Self-priority or
 * third-API entries that carry a commonAd go to applyCommonAd, and third-SDK entries that carry a
 * thirdAd go to applyThirdAd. A null or empty result, or an error, ends in
 * refreshHeadersAfterThirdAd instead.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

class CityAdRequestCallback extends AdCommonRequestCallback {

    final CityLiveViewFragment fragment;

    CityAdRequestCallback(CityLiveViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onDataLoaded(List<AdOthers> adOthers) {
        // Null entries are skipped, and an entry that matches neither case is ignored. The header
        // refresh happens only when nothing at all came back.
        if (adOthers != null && !adOthers.isEmpty()) {
            for (int i = 0; i < adOthers.size(); i++) {
                AdOthers others = adOthers.get(i);
                if (others != null) {
                    boolean flag = (others.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY ||
                            others.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) && others.commonAd != null;
                    if (flag) {
                        fragment.applyCommonAd(others);
                    } else if (others.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && others.thirdAd != null) {
                        fragment.applyThirdAd(others);
                    }
                }
            }
        } else {
            fragment.refreshHeadersAfterThirdAd();
        }
    }

    @Override
    protected void onError(ERROR_CODE errorCode) {
        // Ad entries recorded earlier are cleared before the header is refreshed.
        fragment.adOthersMap.clear();
        fragment.refreshHeadersAfterThirdAd();
    }

}
