/*
 * Finishes one asynchronous SDK ad load started by FeedCooperateAdCallback: the loaded data goes
 * into the shared util's thirdAds list, then insertPendingAds runs with the parent's list and
 * adapter. Failed loads are dropped.
 */
package com.dradenix.mjweather.util.feed;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class FeedCooperateThirdAdCallback extends ThirdAdRequestCallback {
    
    final FeedCooperateAdCallback parentCallback;
    
    
    FeedCooperateThirdAdCallback(FeedCooperateAdCallback cb) {
        parentCallback = cb;
    }
    
    @Override
    public void onRequestSucceed(ThirdAdData data) {
        parentCallback.thirdAdUtil.thirdAds.add(data);
        parentCallback.thirdAdUtil.insertPendingAds(parentCallback.adList, parentCallback.adapter);
    }
    
    @Override
    public void onRequestErr(ERROR_CODE errCode) {
    
    }
}
