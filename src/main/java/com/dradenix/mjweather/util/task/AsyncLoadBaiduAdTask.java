/*
 * Starts an asynchronous Baidu native-ad request for the slot's AdItem. The item's app id is
 * registered first, then a BaiduNative built with the item's partner id and a listener holding a
 * fresh AdData marked BAIDU sends the request. Results arrive only through that listener.
 */
package com.dradenix.mjweather.util.task;

import android.app.Activity;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.util.AdEventUtil;

/**
 * Loads the Baidu native ad of the legacy ad list for one ad slot; BaiduAdLoadListener publishes it.
 */
public class AsyncLoadBaiduAdTask {

    public static void loadAd(Activity activity, AD_TYPE adType, boolean loadOnItemClick) {
        AdItem adItem = AdEventUtil.getAdItem(adType);
        // With no activity or no configured item for the slot, no request is made.
        if (activity == null || adItem == null) {
            return;
        }
        AdData adData = new AdData();
        adData.mPartner = AD_PARTNER.BAIDU;
        // Set before the BaiduNative is created, so the request uses this item's app id.
        BaiduNative.setAppSid(activity, adItem.ad_app_id);
        BaiduNative baiduNative = new BaiduNative(activity, adItem.ad_partner_id,
                new BaiduAdLoadListener(adData, adType));
        RequestParameters requestParameters = new RequestParameters.Builder()
                .setAdsType(3)
                .confirmDownloading(loadOnItemClick)
                .build();
        baiduNative.makeRequest(requestParameters);
    }
}
