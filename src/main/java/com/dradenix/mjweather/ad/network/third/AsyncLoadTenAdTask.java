/*
 * Starts a native ad load of one ad for data.adrequeest_id under data.app_id, with results going
 * to a TencentAdListener that wraps data and callback. Null data does nothing and the callback is
 * never called. isTitle turns on the SDK's multi-process flag before the ad is created, and load
 * exceptions are only printed.
 */
package com.dradenix.mjweather.ad.network.third;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.ads.nativ.NativeAD;

/**
 * 腾讯广点通广告参数设置
 * 
 */
public class AsyncLoadTenAdTask {

    public static void loadTenAd(ThirdAdData data, ThirdAdRequestCallback callback, boolean isTitle) {
        if (data != null) {
            if (isTitle) {
                MultiProcessFlag.setMultiProcess(true);
            }
            NativeAD nativead = new NativeAD(Gl.Ct(), data.app_id, data.adrequeest_id,
                    new TencentAdListener(data, callback));

            try {
                nativead.loadAD(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
