/*
 * Converts the first native ad reference of a load into AdData for a fixed ad type. Non-empty
 * title, description and icon URL are copied onto the held adData. An image URL hands publishing
 * to a TencentAdImageListener; without one, the data goes out at once through
 * AdEventUtil.setAdData. A null first element publishes a new empty AdData, while a null or empty
 * list, onNoAD and status changes publish nothing.
 */
package com.dradenix.mjweather.util.task;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

final class TencentAdLoadListener implements NativeAD.NativeAdListener {
    final AdData adData;
    final AD_TYPE adType;
    TencentAdLoadListener(AdData adData, AD_TYPE adType) {
        this.adData = adData;
        this.adType = adType;
    }


    @Override
    public void onNoAD(int errorCode) {

    }

    @Override
    public void onADStatusChanged(NativeADDataRef ref) {

    }

    @Override
    public void onADLoaded(List<NativeADDataRef> data) {
        if (data != null && data.size() > 0) {
            NativeADDataRef adData1 = data.get(0);
            if (adData1 == null) {
                // This local hides the field, so the fresh empty object is what gets published.
                AdData adData = new AdData();
                AdEventUtil.setAdData(adType, adData);
            } else {
                // The raw reference is kept beside the copied fields.
                adData.tencentAd = adData1;

                // An empty value leaves the existing field unchanged.
                if (Util.isNotEmpty(adData1.getTitle())) {
                    adData.mTitle = adData1.getTitle();
                }
                if (Util.isNotEmpty(adData1.getDesc())) {
                    adData.mContent = adData1.getDesc();
                }
                if (Util.isNotEmpty(adData1.getIconUrl())) {
                    adData.mIconUrl = adData1.getIconUrl();
                }
                if (Util.isNotEmpty(adData1.getImgUrl())) {
                    ImageLoaderUtil.loadImage(adData1.getImgUrl(), new TencentAdImageListener(this, adData1));
                }else {
                    AdEventUtil.setAdData(adType, adData);
                }
            }
        }
    }
}
