/*
 * Adapts Tencent native-ad SDK callbacks to a ThirdAdRequestCallback. A load copies the first
 * item's non-empty title, description, icon and image URLs into the shared ThirdAdData and reports
 * success. A missing list or item, or an onNoAD event, reports ERROR_CODE.NODATA.
 */
package com.dradenix.mjweather.ad.network.third;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.util.Util;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.List;

final class TencentAdListener implements NativeAD.NativeAdListener{
    final ThirdAdData adData;
    final ThirdAdRequestCallback callback;

    TencentAdListener(ThirdAdData adData,ThirdAdRequestCallback callback){
        this.adData=adData;
        this.callback=callback;
    }

    @Override
    public void onNoAD(int errorCode) {
        // The SDK error code is discarded; every no-ad event maps to NODATA.
        callback.onRequestErr(ERROR_CODE.NODATA);
    }

    @Override
    public void onADStatusChanged(NativeADDataRef ref) {
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        // Only the first item is used; null and empty lists are both treated as no data.
        if (list != null && list.size() > 0) {
            final NativeADDataRef nr = list.get(0);
            if (nr != null) {
                adData.tencent_ad = nr;
                // Fields are overwritten only with non-empty values, keeping any earlier value on
                // adData.
                if(Util.isNotEmpty(nr.getTitle())) {
                    adData.title = nr.getTitle();
                }
                if(Util.isNotEmpty(nr.getDesc())) {
                    adData.description = nr.getDesc();
                }
                if(Util.isNotEmpty(nr.getIconUrl())) {
                    adData.icon_url = nr.getIconUrl();
                }
                if(Util.isNotEmpty(nr.getImgUrl())) {
                    adData.imageUrl = nr.getImgUrl();
                }
                // isrecord is cleared on each success before the data is handed on.
                adData.isrecord = false;
                callback.onRequestSucceed(adData);
            }else{
                callback.onRequestErr(ERROR_CODE.NODATA);
            }
        } else {
            callback.onRequestErr(ERROR_CODE.NODATA);
        }
    }
}
