/*
 * Starts a BaiduNative feed ad request for data.adrequeest_id after setting the app SID from
 * data.app_id. Results go to a BaiduAdListener that wraps data and callback. data must be
 * non-null.
 */
package com.dradenix.mjweather.ad.network.third;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.RequestParameters;
import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;

public class AsyncLoadBaiduAdTask {

    public static void loadBaiduAd(ThirdAdData data, ThirdAdRequestCallback callback) {
        BaiduNative.setAppSid(Gl.Ct(),data.app_id);
        BaiduNative baiduNative = new BaiduNative(
                Gl.Ct(),
                data.adrequeest_id,
                new BaiduAdListener(data, callback));

        RequestParameters requestParameters = new RequestParameters.Builder()
                .setAdsType(3)
                .confirmDownloading(true)
                .build();

        baiduNative.makeRequest(requestParameters);
    }
}
