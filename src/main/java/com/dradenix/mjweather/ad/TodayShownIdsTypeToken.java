/*
 * Gson type token for List<Long>, used by AdSharedPref to decode the stored ids of splash ads
 * shown today; its field is only stored.
 */
package com.dradenix.mjweather.ad;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class TodayShownIdsTypeToken extends TypeToken<List<Long>> {
    final AdSharedPref adSharedPref;

    TodayShownIdsTypeToken(AdSharedPref adSharedPref) {
        this.adSharedPref = adSharedPref;
    }
}
