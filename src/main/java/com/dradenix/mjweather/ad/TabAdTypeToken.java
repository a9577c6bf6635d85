/*
 * Gson type token for AdTabDescription, used by AdSharedPref.getTabAdData to decode the saved tab
 * ad JSON; the adSharedPref field is only stored.
 */
package com.dradenix.mjweather.ad;

import com.google.gson.reflect.TypeToken;
import com.dradenix.mjweather.ad.data.tab.AdTabDescription;

    class TabAdTypeToken extends TypeToken<AdTabDescription>
     {
         final AdSharedPref adSharedPref;

         TabAdTypeToken(AdSharedPref adSharedPref) {
             this.adSharedPref = adSharedPref;
         }
     }
