/*
 * Handles clicks on the my-page ads built from an AdCommon. If Util.canClick() allows the click,
 * it first asks the owner view to load an ad from the server for the ad's position. For the
 * find-app slot, it records the click, resets the app-store new count, saves the click time and
 * opens AppStoreSelectorActivity. Every other slot delegates to the ad's own doViewClick.
 */
package com.dradenix.mjweather.ad.view;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.appstore.AppStoreSelectorActivity;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.util.Util;

/**
 * 我的页面自有广告点击监听
 *
 */
class OwnerHomeCommonClickListener implements View.OnClickListener {
    final AdOthers adOthers;
    final AdCommon commonAd;
    final OwnerHomeAdView ownerView;

    OwnerHomeCommonClickListener(OwnerHomeAdView ownerView, AdCommon commonAd, AdOthers adOthers) {
        this.ownerView = ownerView;
        this.commonAd = commonAd;
        this.adOthers = adOthers;
    }

    @Override
    public void onClick(View view) {
        // When Util.canClick() returns false, the click does nothing at all, including no server
        // reload.
        if (Util.canClick()) {
            ownerView.loadAdFromServer(commonAd.position);
            // The branch is chosen by adOthers.position, while the reload above uses
            // commonAd.position.
            if (adOthers.position == MojiAdPosition.POS_MY_PAGE_FIND_APP) {
                AdRecord.getInstance().recordClick(commonAd);
                Gl.resetAppStoreNewCount();
                Gl.saveAppStoreNewTimeStampClick(System.currentTimeMillis());
                Intent intent = new Intent(ownerView.activity, AppStoreSelectorActivity.class);
                ownerView.activity.startActivity(intent);
            } else {
                // The badge layout is passed rather than the clicked view.
                commonAd.doViewClick(ownerView.badgeLayout);
            }
        }
    }
}
