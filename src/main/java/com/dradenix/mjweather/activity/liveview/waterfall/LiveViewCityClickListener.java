/*
 * Opens city management from the live-view main fragment's title back button, logging a city-click
 * event first.
 */
package com.dradenix.mjweather.activity.liveview.waterfall;

import android.content.Intent;
import android.view.View;

import com.dradenix.mjweather.activity.main.CityManageActivity;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.util.Util;

class LiveViewCityClickListener implements View.OnClickListener {

    final LiveViewMainFragment fragment;

    LiveViewCityClickListener(LiveViewMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both parts must hold: the click passes the 1000 ms repeat filter, and the view is
        // titleBackButton. Any other view this listener is attached to is ignored.
        if (Util.canClickWithInterval(1000L) && v == fragment.titleBackButton) {
            EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_CLICK_CITY, "4");
            Intent Intent = new Intent();
            Intent.setClass(fragment.getActivity(), CityManageActivity.class);
            fragment.startActivity(Intent);
        }
    }
}
