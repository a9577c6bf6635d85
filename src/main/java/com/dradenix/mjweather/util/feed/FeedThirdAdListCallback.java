/*
 * Rebuilds the util's adOthersList from an ad list response. API and self-owned ads are added at
 * once with their index marked in pendingRecordIds. SDK ads are loaded asynchronously and appended
 * later by FeedThirdAdItemCallback.
 */
package com.dradenix.mjweather.util.feed;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.ArrayList;
import java.util.List;

class FeedThirdAdListCallback extends AdCommonRequestCallback {
    
    final FeedThirdAdUtil thirdAdUtil;
    
    FeedThirdAdListCallback(FeedThirdAdUtil thirdAdUtil) {
        this.thirdAdUtil = thirdAdUtil;
    }
    
    @Override
    protected void onError(ERROR_CODE errCode) {
    
    }
    
    @Override
    protected void onDataLoaded(List<AdOthers> result) {
        // A null or empty result returns before the list is replaced, so the previous adOthersList
        // stays in place.
        if (result != null && result.size() > 0) {
            int size = result.size();
            // Replaced before any load starts, so the item callbacks of this batch append to the
            // new list; an entry from an earlier batch that finishes afterwards also lands here.
            thirdAdUtil.adOthersList = new ArrayList<AdOthers>();
            for (int i = 0; i < size; i++) {
                if (result.get(i) != null) {
                    AdOthers adOthers = result.get(i);
                    if (adOthers.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {//第三方sdk
                        // SDK entries without thirdAd are dropped silently.
                        if (adOthers.thirdAd != null) {
                            adOthers.thirdAd.asyncLoadAdDataForView(false, 
                                    new FeedThirdAdItemCallback(this));
                        }
                    } else if (adOthers.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY
                            || adOthers.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY) {//第三方api和自有广告
                        thirdAdUtil.adOthersList.add(adOthers);
                        thirdAdUtil.pendingRecordIds.put(adOthers.getCommonAd().index, true);
                    }
                }
            }
        }
    }
}
