/*
 * Receives a third-party ad request result for AqiActivity; a non-null ad that needs showing is
 * stored in otherAds.thirdAd, and its title, description, image URL and sign are passed to
 * setCommentAdData.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class AqiThirdAdCallback extends ThirdAdRequestCallback {
    final AqiActivity activity;

    AqiThirdAdCallback(AqiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestSucceed(ThirdAdData thirdAdData) {
        if (thirdAdData != null && thirdAdData.isNeedShowAd()) {
            activity.otherAds.thirdAd = thirdAdData;
            activity.setCommentAdData(thirdAdData.title, thirdAdData.description, thirdAdData.imageUrl, thirdAdData.show_ad_sign);
        }
    }

    /**
     * Errors are ignored, so any earlier ad stays in place.
     */
    @Override
    public void onRequestErr(ERROR_CODE errorCode) {
    }
}
