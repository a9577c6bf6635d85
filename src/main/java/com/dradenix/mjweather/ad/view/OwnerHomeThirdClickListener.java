/*
 * Handles clicks on third-party my-page ads. It follows the same flow as the own-ad listener: if
 * Util.canClick() passes, it reloads the slot's ad from the server. For the find-app slot, it
 * records the click, resets the app-store new count, stores the click time and opens
 * AppStoreSelectorActivity. Otherwise the ThirdAdData handles the click itself.
 */
package com.dradenix.mjweather.ad.view;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.appstore.AppStoreSelectorActivity;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.util.Util;

/**
 * 我的页面第三方点击监听
 *
 */
class OwnerHomeThirdClickListener implements View.OnClickListener {
    final AdOthers adOthers;
    final ThirdAdData adData;
    final OwnerHomeAdView ownerView;

    OwnerHomeThirdClickListener(OwnerHomeAdView ownerView, ThirdAdData adData, AdOthers adOthers) {
        this.ownerView = ownerView;
        this.adData = adData;
        this.adOthers = adOthers;
    }

    @Override
    public void onClick(View view) {
        if (Util.canClick()) {
            ownerView.loadAdFromServer(adData.position);
            // The slot check uses adOthers.position, while the reload above used adData.position.
            if (adOthers.position == MojiAdPosition.POS_MY_PAGE_FIND_APP) {
                AdRecord.getInstance().recordClick(adData);
                Gl.resetAppStoreNewCount();
                Gl.saveAppStoreNewTimeStampClick(System.currentTimeMillis());
                Intent intent = new Intent(ownerView.activity, AppStoreSelectorActivity.class);
                ownerView.activity.startActivity(intent);
            } else {
                // Unlike the own-ad listener, this passes the clicked view itself rather than the
                // owner's badge layout.
                adData.doViewClick(view);
            }
        }
    }
}
