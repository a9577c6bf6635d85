/*
 * Closes a common ad on the daily-detail screen. It records the close, hides all of the activity's
 * ads, then saves a close time keyed by the ad's position name and id.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;

class AdCloseListener implements View.OnClickListener {
    final AdCommon adCommon;
    final DailyDetailActivity activity;

    AdCloseListener(DailyDetailActivity act, AdCommon ad) {
        activity = act;
        adCommon = ad;
    }

    @Override
    public void onClick(View v) {
        AdRecord.getInstance().recordClose(adCommon);
        activity.hideAllAds();
        adCommon.saveAdCloseTime(adCommon.position.name(), adCommon.id);
    }
}
