/*
 * Gson type token for AdSplash, used by AdSharedPref.getSplashAdData to decode the saved splash ad
 * JSON; its field is only stored.
 */
package com.dradenix.mjweather.ad;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.ad.data.splash.AdSplash;

class SplashAdTypeToken extends TypeToken<AdSplash> {
    final AdSharedPref adSharedPref;

    SplashAdTypeToken(AdSharedPref adSharedPref) {
        this.adSharedPref = adSharedPref;
    }
}
