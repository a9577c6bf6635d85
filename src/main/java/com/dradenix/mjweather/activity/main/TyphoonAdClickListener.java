/*
 * Opens a typhoon ad's page in BrowserActivity from the weather fragment, first logging a typhoon
 * click event with the value web.
 */
package com.dradenix.mjweather.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradenix.mjweather.data.weather.Advertisement;
import com.dradenix.mjweather.event.EVENT_TAG;
import com.dradenix.mjweather.event.EventManager;
import com.dradenix.mjweather.x5webview.BrowserActivity;

class TyphoonAdClickListener implements View.OnClickListener {
    final WeatherFragment fragment;
    final Advertisement.AdInfo info;

    TyphoonAdClickListener(WeatherFragment fragment, Advertisement.AdInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        // There is no Util.canClick check here, so each tap logs an event and starts a browser.
        EventManager.getInstance().logEventWithParams(EVENT_TAG.WEATHER_TYPHOON_CLICK, "web");
        Intent intent = new Intent(this.fragment.getActivity(), BrowserActivity.class);
        // Extras are passed as a Bundle with title and target_url keys, the same keys other
        // callers put directly on the intent.
        Bundle bundle = new Bundle();
        bundle.putString("title", this.info.item.title);
        bundle.putString("target_url", this.info.item.url);
        intent.putExtras(bundle);
        this.fragment.startActivity(intent);
    }
}
