/*
 * Stores a loaded background ad on the fragment, then has the hosting MainActivity refresh the
 * city background with changeCityBg(false). The error path stores nothing and only triggers the
 * refresh, so the previous adWeatherBackground is kept.
 */
package com.dradenix.mjweather.activity.main;

import com.dradenix.mjweather.ad.data.AdWeatherBackground;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.network.background.AdBackgroundRequestCallback;

class WeatherBackgroundAdCallback extends AdBackgroundRequestCallback {

    final WeatherFragment fragment;

    WeatherBackgroundAdCallback(WeatherFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onBackgroundLoaded(AdWeatherBackground adWeatherBackground) {
        // Stored before the refresh is called; a non-MainActivity host gets the value but no
        // refresh.
        fragment.adWeatherBackground = adWeatherBackground;
        if (fragment.getActivity() != null
                && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).changeCityBg(false);
        }
    }

    @Override
    protected void onBackgroundError(ERROR_CODE errorCode) {
        if (fragment.getActivity() != null
                && fragment.getActivity() instanceof MainActivity) {
            ((MainActivity) fragment.getActivity()).changeCityBg(false);
        }
    }
}
