/*
 * Click listener for a shown ad that forwards the tap, along with the activity, ad data, ad type
 * and partner captured at construction, to AdEventUtil.handleAdClick.
 */
package com.dradenix.mjweather.util;

import android.app.Activity;
import android.view.View;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.data.enumdata.AD_PARTNER;
import com.dradenix.mjweather.data.enumdata.AD_TYPE;

final class AdClickListener implements View.OnClickListener {
        final Activity activity;
        final AdData adData;
        final AD_TYPE adType;
        final AD_PARTNER partner;

        AdClickListener(Activity activity, AdData adData, AD_TYPE adType, AD_PARTNER partner) {
            this.activity = activity;
            this.adData = adData;
            this.adType = adType;
            this.partner = partner;
        }

        @Override
        public void onClick(View v) {
            // 点击广告
            if (Util.canClick()) {
                // Reached only when Util.canClick() returns true; otherwise the click is dropped
                // with no other effect.
                AdEventUtil.handleAdClick(activity, v, adData, adType, partner);
            }
        }
    }
