/*
 * Wraps each successfully loaded SDK ad in a new AdOthers marked AD_THIRD_SDK_PRIORITY, appends it
 * to the util's adOthersList and records its index in pendingRecordIds. Null data and errors add
 * nothing. FeedThirdAdListCallback creates that list before starting these loads.
 */
package com.dradenix.mjweather.util.feed;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class FeedThirdAdItemCallback extends ThirdAdRequestCallback {
    
    final FeedThirdAdListCallback parentCallback;
    
    FeedThirdAdItemCallback(FeedThirdAdListCallback cb) {
        parentCallback = cb;
    }
    
    @Override
    public void onRequestSucceed(ThirdAdData data) {
        if (data != null) {
            AdOthers adOthers = new AdOthers();
            adOthers.positionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
            adOthers.thirdAd = data;
            parentCallback.thirdAdUtil.adOthersList.add(adOthers);
            // Keyed by the ad's index, the same key the list callback uses for common ads.
            parentCallback.thirdAdUtil.pendingRecordIds.put(data.index, true);
        }
    }
    
    @Override
    public void onRequestErr(ERROR_CODE errCode) {
    
    }
}
