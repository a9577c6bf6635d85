/*
 * Receives a third-party ad for the picture fragment. When isNeedShowAd() is true, it stores the
 * ad in thirdAdHolder.thirdAd and adds it as an ad comment with its title, description, image and
 * ad sign. Only thirdAd is set here; positionStat and commonAd keep their values. A failed request
 * changes nothing.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

// 第三方广告请求回调
class ThirdAdCallback extends ThirdAdRequestCallback {
    final PictureFragment fragment;
    final boolean refresh;
    ThirdAdCallback(PictureFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onRequestSucceed(ThirdAdData ad) {
        if (ad != null && ad.isNeedShowAd()) {
            fragment.thirdAdHolder.thirdAd = ad;
            fragment.addAdComment(ad.title, ad.description, ad.imageUrl, ad.show_ad_sign, refresh);
        }
    }

    @Override
    public void onRequestErr(ERROR_CODE arg0) {

    }
}
