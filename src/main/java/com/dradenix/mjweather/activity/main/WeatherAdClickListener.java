/*
 * Opens a weather ad from the weather fragment and logs a click event. FixUrlUtil first fills the
 * weather placeholders in the ad URL. Type 0 loads the result in BrowserActivity; any other type
 * sends an ACTION_VIEW intent to an external app.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.event.EVENT_RECEIVER;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.event.EventParams;
import com.dradenix.mjweather.event.RT_EVENT_TYPE;
import com.dradenix.mjweather.util.FixUrlUtil;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class WeatherAdClickListener implements View.OnClickListener {
    final WeatherFragment fragment;
    final Advertisement.AdInfo info;

    WeatherAdClickListener(WeatherFragment fragment, Advertisement.AdInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (Util.canClick()) {
            String url = FixUrlUtil.fillWeatherPlaceholders(this.info.item.url);
            // Only 0 selects the in-app browser; every other type value is treated as an external
            // link.
            if (this.info.item.type == 0) {
                Intent browserIntent = new Intent(this.fragment.getActivity(), BrowserActivity.class);
                browserIntent.putExtra("target_url", url);
                this.fragment.startActivity(browserIntent);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(url));
                this.fragment.startActivity(intent);
            }
            // The event is logged after the activity has been started, so an exception from
            // startActivity means no click is logged. The event carries the ad id, the callback
            // value and realtime parameters (4, CLICK, 1).
            EventManager.getInstance().logEventWithParamsAndObject(EVENT_TAG.WEATHER_AD_GLIM_CLICK,
                    this.info.item.id + "", new EventParams().setParams(EVENT_RECEIVER.MIAOZHEN,
                    this.info.item.callback).setRTParams(4, this.info.item.id,
                    RT_EVENT_TYPE.CLICK, 1));
        }
    }
}
