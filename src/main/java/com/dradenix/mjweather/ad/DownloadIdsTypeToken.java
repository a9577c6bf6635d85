/*
 * Gson type token for List<Long>, used by AdSharedPref to decode the stored list of downloaded
 * splash ad ids; its field is only stored.
 */
package com.dradenix.mjweather.ad;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class DownloadIdsTypeToken extends TypeToken<List<Long>> {
    final AdSharedPref adSharedPref;

    DownloadIdsTypeToken(AdSharedPref adSharedPref) {
        this.adSharedPref = adSharedPref;
    }
}
