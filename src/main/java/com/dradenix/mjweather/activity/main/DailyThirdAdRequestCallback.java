/*
 * Stores a successful third-party SDK ad as the activity's only other ad. It clears the common ad
 * and marks the SDK priority, so the scroll and paging code treat it as a third-party ad, then
 * shows it on the current page. Request errors are ignored.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.network.third.ThirdAdRequestCallback;

class DailyThirdAdRequestCallback extends ThirdAdRequestCallback {
    final DailyDetailActivity activity;

    DailyThirdAdRequestCallback(DailyDetailActivity act) {
        activity = act;
    }

    @Override
    public void onRequestSucceed(ThirdAdData ad) {
        activity.otherAds.thirdAd = ad;
        activity.otherAds.commonAd = null;
        activity.otherAds.positionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
        activity.showThirdAdAt(ad, activity.currentPosition);
    }

    @Override
    public void onRequestErr(ERROR_CODE errcode) {

    }
}
