/*
 * Loads cached splash data into SplashShowUtil.splashData on its own thread, creating
 * SplashShowUtil.prefs from the "KeepSplashShowData" file the first time it is needed.
 */
package com.dradenix.mjweather.util;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.data.SplashShowData;

 final class SplashShowDataLoadThread extends Thread {
        @Override
        public void run() {
            if (SplashShowUtil.prefs == null) {
                SplashShowUtil.prefs = Gl.Ct().getSharedPreferences("KeepSplashShowData",
                        Context.MODE_PRIVATE);
            }
            String stringSplashShowData = SplashShowUtil.prefs.getString("SplashShowData", "");
            // When the key is missing the default is returned, and that case sets splashData to
            // null instead of parsing.
            if (stringSplashShowData.equals("")) {
                SplashShowUtil.splashData = null;
            } else {
                SplashShowUtil.splashData = SplashShowUtil.gson.fromJson(stringSplashShowData, SplashShowData.class);
            }
        }
    }
