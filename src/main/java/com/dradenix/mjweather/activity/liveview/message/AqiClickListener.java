/*
 * Click handler for an AQI message row that starts AqiActivity for the city id and name given at
 * construction.
 */
package com.dradenix.mjweather.activity.liveview.message;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.main.AqiActivity;

/**
 * Opens the AQI page of the city an AQI comment message is about.
 */
class AqiClickListener implements View.OnClickListener {

    final SnsMsgBaseFragment.MsgAdapter adapter;
    final int cityId;
    final String cityName;

    AqiClickListener(SnsMsgBaseFragment.MsgAdapter adapter, int cityId, String cityName) {
        this.adapter = adapter;
        this.cityId = cityId;
        this.cityName = cityName;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), AqiActivity.class);
        // The extras use the keys cityid, cityname and isItemClick, the last always true from this
        // listener; AqiActivity must read the same keys.
        intent.putExtra("cityid", cityId);
        intent.putExtra("cityname", cityName);
        intent.putExtra("isItemClick", true);
        adapter.fragment.startActivity(intent);
    }
}
