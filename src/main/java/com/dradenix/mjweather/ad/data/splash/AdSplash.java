/*
 * Holds the splash-ad settings and picks which splash entry to show. findValidSplash walks
 * splashMojis in list order and returns the first entry whose type is 1 and whose image file is on
 * disk inside its time window, or null if none is found.
 */
package com.dradenix.mjweather.ad.data.splash;

import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;

import java.util.Iterator;
import java.util.List;

public class AdSplash {

    public boolean splashEnabled;
    public List<AdSplashMoji> splashMojis;
    public MojiAdPositionStat adPositionStat;

    public AdSplashMoji findValidSplash() {
        AdSplashMoji splash = null;
        if (splashMojis != null && !splashMojis.isEmpty()) {
            // If the walk throws, the trace is printed and null is returned.
            try {
                for (AdSplashMoji mojiSplash : splashMojis) {
                    if (mojiSplash.type == 1) {
                        if (mojiSplash.isSplashFileExistsAndInTime()) {
                            splash = mojiSplash;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return splash;
    }
}
