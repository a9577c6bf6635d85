/*
 * Starts an asynchronous Tencent native-ad request for the slot's AdItem, using its app id and
 * partner id. A TencentAdLoadListener holds a fresh AdData marked TENCENT, and the ad reaches the
 * app only through that listener.
 */
package com.dradenix.mjweather.util.task;

import android.app.Activity;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.ad.AdItem;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.util.AdEventUtil;
import com.qq.e.ads.nativ.NativeAD;

/**
 * Loads the Tencent (GDT) native ad of the legacy ad list for one ad slot; TencentAdLoadListener
 * publishes it.
 */
public class AsyncLoadTenAdTask {

    public static void loadAd(Activity activity, AD_TYPE adType, boolean loadOnItemClick) {
        AdItem adItem = AdEventUtil.getAdItem(adType);
        // With no activity or no configured item for the slot, no request is made.
        if (activity == null || adItem == null) {
            return;
        }
        AdData adData = new AdData();
        adData.mPartner = AD_PARTNER.TENCENT;
        NativeAD nativeAD = new NativeAD(activity, adItem.ad_app_id, adItem.ad_partner_id,
                new TencentAdLoadListener(adData, adType));
        try {
            // Asks the SDK for one ad; a thrown exception is printed and swallowed, so callers
            // never see a failed load.
            nativeAD.loadAD(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
