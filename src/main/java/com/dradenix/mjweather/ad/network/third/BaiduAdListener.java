/*
 * Adapts Baidu native-ad network callbacks to a ThirdAdRequestCallback. A load copies the first
 * response's non-empty text and image fields into the shared ThirdAdData and reports success. A
 * failure, a null or empty list, or a null first element reports ERROR_CODE.NODATA instead. Each
 * SDK event leads to exactly one callback call.
 */
package com.dradenix.mjweather.ad.network.third;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.util.List;

final class BaiduAdListener implements BaiduNative.BaiduNativeNetworkListener{
    final ThirdAdData adData;
    final ThirdAdRequestCallback callback;

    BaiduAdListener(ThirdAdData adData,ThirdAdRequestCallback callback){
        this.adData=adData;
        this.callback=callback;
    }

    @Override
    public void onNativeFail(NativeErrorCode reason) {
        // The SDK's reason is only logged; every failure reaches the callback as NODATA.
        MojiLog.debug("ListViewActivity", "onNativeFail reason:" + reason.name());
        callback.onRequestErr(ERROR_CODE.NODATA);
    }

    @Override
    public void onNativeLoad(List<NativeResponse> responses) {
        // Only the first response is used and any further responses are ignored.
        if (responses != null && responses.size() > 0) {
            final NativeResponse nr = responses.get(0);
            if (nr != null) {
                // The raw response is kept on adData, so later code can reach it beyond the copied
                // fields.
                adData.baidu_ad = nr;
                // Each field is overwritten only when the SDK value is non-empty, so a value
                // already on adData survives a blank field.
                if(Util.isNotEmpty(nr.getTitle())) {
                    adData.title = nr.getTitle();
                }
                if(Util.isNotEmpty(nr.getDesc())) {
                    adData.description = nr.getDesc();
                }
                if(Util.isNotEmpty(nr.getIconUrl())) {
                    adData.icon_url = nr.getIconUrl();
                }
                if(Util.isNotEmpty(nr.getImageUrl())) {
                    adData.imageUrl = nr.getImageUrl();
                }
                // isrecord is reset on every successful load before the callback sees the data.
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
