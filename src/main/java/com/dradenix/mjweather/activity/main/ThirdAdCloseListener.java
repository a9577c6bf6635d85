/*
 * Closes a third-party ad: a PARTENER_ICLICK crystal ad is stopped first, then a close time is
 * saved by the ad's position name and id. All ads are hidden even when no ad data was given.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;

class ThirdAdCloseListener implements View.OnClickListener {
    final DailyDetailActivity activity;
    final ThirdAdData adData;

    ThirdAdCloseListener(DailyDetailActivity act, ThirdAdData ad) {
        activity = act;
        adData = ad;
    }

    @Override
    public void onClick(View v) {
        if (adData != null) {
            if (adData.partner == ThirdAdPartener.PARTENER_ICLICK) {
                if (adData.crystalAd != null) {
                    adData.crystalAd.stop();
                }
            }
            adData.saveAdCloseTime(adData.position.name(), adData.id);
        }

        activity.hideAllAds();
    }
}
