/*
 * Holds the image set for a tab-bar ad and tells callers which parts are usable. Each check counts
 * an image as usable only when its AdImageInfo is non-null and has a non-empty image_url. The icon
 * check needs all six normal and selected icons, while the top and bottom images are checked on
 * their own.
 */
package com.dradenix.mjweather.ad.data.tab;

import android.text.TextUtils;

import com.dradenix.mjweather.ad.data.MojiRecordData;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;

public class AdTabDescription extends MojiRecordData {
    public int tabId;

    public AdImageInfo tabHome;
    public AdImageInfo tabHomeSelect;

    public AdImageInfo tabLive;
    public AdImageInfo tabLiveSelect;

    public AdImageInfo tabMy;
    public AdImageInfo tabMySelect;

    public AdImageInfo tabTop;
    public AdImageInfo tabBottom;

    /**
     * All or nothing: if any one of the three tabs lacks its normal or its selected icon, the
     * whole icon set is reported invalid.
     */
    public boolean isTabIconValid() {
        boolean valid = false;
        if (tabHome != null && !TextUtils.isEmpty(tabHome.image_url)
                && tabHomeSelect != null && !TextUtils.isEmpty(tabHomeSelect.image_url)
                && tabLive != null && !TextUtils.isEmpty(tabLive.image_url)
                && tabLiveSelect != null && !TextUtils.isEmpty(tabLiveSelect.image_url)
                && tabMy != null && !TextUtils.isEmpty(tabMy.image_url)
                && tabMySelect != null && !TextUtils.isEmpty(tabMySelect.image_url)) {
            valid = true;
        }
        return valid;
    }

    public boolean isTabTopValid() {
        boolean valid = false;
        if (tabTop != null && !TextUtils.isEmpty(tabTop.image_url)) {
            valid = true;
        }
        return valid;
    }

    public boolean isTabBottomValid() {
        boolean valid = false;
        if (tabBottom != null && !TextUtils.isEmpty(tabBottom.image_url)) {
            valid = true;
        }
        return valid;
    }
}
