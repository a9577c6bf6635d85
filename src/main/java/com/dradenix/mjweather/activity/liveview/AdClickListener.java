/*
 * Click listener for one ad entry in the owner home page list. A click that passes the shared
 * throttle asks the fragment for position-14 items and passes the click to the shared ad-event
 * handler.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.data.ad.AdData;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.Util;

class AdClickListener implements View.OnClickListener {
    final AdData data;
    final OwnerHomePageFragment.Myadapter adapter;

    AdClickListener(OwnerHomePageFragment.Myadapter adapter, AdData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View v) {
        // When Util.canClick returns false the whole click is dropped, including the position
        // request.
        if (Util.canClick()) {
            adapter.fragment.requestPosition14Items();
            AdEventUtil.handleAdClick(adapter.fragment.getActivity(), v, data, OwnerHomePageFragment.adMenuType, data.mPartner);
        }
    }
}
