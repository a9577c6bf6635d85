/*
 * Takes the result of a cooperative feed ad request and routes each non-null AdOthers entry into
 * the shared FeedThirdAdUtil. iClick SDK ads become CrystalAd objects and common (self-owned or
 * third-party API) ads go to commonAds, each followed by insertPendingAds on adList through the
 * adapter. Other SDK partners load asynchronously, and FeedCooperateThirdAdCallback finishes them
 * using this object's fields. Errors are ignored.
 */
package com.dradenix.mjweather.util.feed;

import android.content.Context;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.activity.feed.WeatherAndFeedsAdapter;
import com.dradenix.mjweather.ad.crystal.CrystalAd;
import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.ArrayList;
import java.util.List;

class FeedCooperateAdCallback extends AdCommonRequestCallback {
    
    final FeedThirdAdUtil thirdAdUtil;
    
    final Context context;
    
    /**
     * Raw list of feed entries that pending ads are inserted into; FeedCooperateThirdAdCallback
     * reads it together with thirdAdUtil and adapter.
     */
    final ArrayList adList;
    
    final WeatherAndFeedsAdapter adapter;
    
    FeedCooperateAdCallback(FeedThirdAdUtil util, Context context, ArrayList
            adList, WeatherAndFeedsAdapter adapter) {
        this.thirdAdUtil = util;
        this.context = context;
        this.adList = adList;
        this.adapter = adapter;
    }
    
    @Override
    protected void onError(ERROR_CODE errCode) {
    
    }
    
    @Override
    protected void onDataLoaded(List<AdOthers> result) {
        if (result != null && result.size() > 0) {
            for (AdOthers adOthers : result) {
                if (adOthers != null) {
                    if (adOthers.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {//第三方sdk
                        if (adOthers.thirdAd != null) {
                            // TANX entries fall into the empty branch and are neither stored nor
                            // loaded.
                            if (adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_ICLICK) {
                                // The third-party index is narrowed to int and reused as the
                                // CrystalAd id.
                                int crystalId = (int) adOthers.thirdAd.index;
                                thirdAdUtil.crystalAds.add(new CrystalAd
                                        (context == null ? Gl.Ct() : context, adOthers.thirdAd, crystalId));
                                thirdAdUtil.insertPendingAds(adList, adapter);
                                // Only the iClick path sets this flag; common and other SDK ads
                                // leave it unchanged.
                                thirdAdUtil.feedAdLoaded = true;
                            } else if (adOthers.thirdAd.partner == ThirdAdPartener.PARTENER_TANX) {//淘宝广告不加载
                            } else {
                                // The loaded data arrives later in FeedCooperateThirdAdCallback,
                                // which adds it to thirdAds and runs insertPendingAds itself.
                                adOthers.thirdAd.asyncLoadAdDataForView(false, new FeedCooperateThirdAdCallback(this));
                            }
                        }
                    } else if (adOthers.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                            || adOthers.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {//自有广告和第三方api广告
                        // Common-priority entries without a commonAd are skipped.
                        if (adOthers.commonAd != null) {
                            thirdAdUtil.commonAds.add(adOthers.commonAd);
                            thirdAdUtil.insertPendingAds(adList, adapter);
                        }
                    }
                }
            }
        }
    }
}
