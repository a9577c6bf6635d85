/*
 * Extends FeedCardBase with three public ad objects: a common ad record, third-party ad data and a
 * CrystalAd.
 */
package com.dradenix.mjweather.data.feed;

import com.dradenix.mjweather.ad.crystal.CrystalAd;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;

public class FeedCrystalAdCard extends FeedCardBase {
    public AdCommon adCommon;
    public ThirdAdData moji_ad_data;
    public CrystalAd crystalAd;
}
