/*
 * Describes one splash-ad entry: its display window, type, timing, click target and image.
 * saveTodyShowSplashIds adds this entry's id to the per-day id list kept in AdSharedPref.
 * isSplashFileExistsAndInTime reports whether the downloaded image is present and the current time
 * falls between start_time and end_time.
 */
package com.dradenix.mjweather.ad.data.splash;

import android.text.TextUtils;

import com.dradenix.mjweather.ad.AdSharedPref;
import com.dradenix.mjweather.ad.data.MojiRecordData;
import com.dradenix.mjweather.ad.data.common.AdImageInfo;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdNetTypeDownload;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdShowType;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.Constants;
import com.dradenix.mjweather.util.Util;
import com.dradenix.mjweather.util.log.MojiLog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdSplashMoji extends MojiRecordData implements Serializable {
    public static final long serialVersionUID = 1L;

    public long start_time;
    public long end_time;

    public int type;
    public int show_time;
    public int click_area;
    public String click_url = "";
    public AdImageInfo image_info;
    public MojiAdNetTypeDownload net_type;
    public MojiAdShowType show_type;

    public MojiAdPositionStat mojiAdPositionStat = MojiAdPositionStat.AD_SELF_PRIORITY;

    public void saveTodyShowSplashIds() {
        if (this != null) {
            List<Long> savedIds = null;
            // When the stored show time is not today, the stored time is reset to now and an empty
            // list replaces the old ids, so the saved list only holds ids added since the last
            // reset.
            if (NewAdUtil.isSameDay(new Date(AdSharedPref.getInstance().getSplashAdShowTime()))) {
                savedIds = AdSharedPref.getInstance().getTodaySplashAdIds();
            } else {
                AdSharedPref.getInstance().saveSplashAdShowTime(System.currentTimeMillis());
                savedIds = new ArrayList<Long>();
            }
            // Skips ids already in the list, so an entry shown twice in a day is stored once; a
            // null list from the preferences is saved back unchanged.
            if (savedIds != null && !savedIds.contains(this.id)) {
                savedIds.add(this.id);
            }
            AdSharedPref.getInstance().saveTodaySplashAdIds(savedIds);
        }
    }

    public boolean isSplashFileExistsAndInTime() {
        boolean exists = false;
        if (image_info != null && !TextUtils.isEmpty(image_info.image_url)) {
            try {
                String fileName = new File(image_info.image_url).getName();
                // Query strings are cut only from names containing "md5", e.g. "a_md5.jpg?v=2"
                // becomes "a_md5.jpg"; other names keep their "?" part.
                if (!TextUtils.isEmpty(fileName) && fileName.contains("md5") && fileName.contains("?")) {
                    int idx = fileName.indexOf("?");
                    fileName = fileName.substring(0, idx);
                }
                // The local path is the splash folder constant, then the id, then the file name,
                // joined with no separator.
                File file = new File(Constants.PATH_NEW_PUSH_SPLASH + this.id + fileName);
                exists = file.exists() && Util.isInTimeRange(start_time, end_time);
            } catch (Exception e) {
                MojiLog.d("Splash", "check Splash file ERROR", e);
            }
        }
        return exists;
    }
}
