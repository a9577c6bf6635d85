/*
 * Turns the result of a native ad request into AdData for one ad type, using only the first
 * response. Its non-empty title, description and icon URL are copied. When it has an image URL,
 * publishing is handed to a BaiduAdImageListener; otherwise the data goes out at once through
 * AdEventUtil.setAdData. A null or empty list or a null first element publishes a fresh empty
 * AdData instead, and onNativeFail only logs.
 */
package com.dradenix.mjweather.util.task;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.image.ImageLoaderUtil;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

final class BaiduAdLoadListener implements BaiduNative.BaiduNativeNetworkListener {
    final AdData adData;
    final AD_TYPE adType;
    BaiduAdLoadListener(AdData adData, AD_TYPE adType) {
        this.adData = adData;
        this.adType = adType;
    }

    @Override
    public void onNativeFail(NativeErrorCode reason) {
        MojiLog.debug("ListViewActivity", "onNativeFail reason:" + reason.name());
    }

    @Override
    public void onNativeLoad(List<NativeResponse> responses) {
        if (responses != null && responses.size() > 0){
            final NativeResponse element = responses.get(0);
            if(null != element){
                // The raw response is kept beside the fields copied from it.
                adData.baiduAd = element;
                // An empty value leaves the existing field as it was instead of overwriting it.
                if (Util.isNotEmpty(element.getTitle())) {
                    adData.mTitle = element.getTitle();
                }
                if (Util.isNotEmpty(element.getDesc())) {
                    adData.mContent = element.getDesc();
                }
                if (Util.isNotEmpty(element.getIconUrl())) {
                    adData.mIconUrl = element.getIconUrl();
                }
                if (Util.isNotEmpty(element.getImageUrl())) {
                    ImageLoaderUtil.loadImage(element.getImageUrl(), new BaiduAdImageListener(this, element));
                }else {
                    AdEventUtil.setAdData(adType, adData);
                }
            }else{
                // A new AdData is published here, not the held one, so nothing set earlier on
                // adData reaches listeners.
                AdData data = new AdData();
                AdEventUtil.setAdData(adType, data);
            }
        }else {
            AdData data = new AdData();
            AdEventUtil.setAdData(adType, data);
        }
    }
}
