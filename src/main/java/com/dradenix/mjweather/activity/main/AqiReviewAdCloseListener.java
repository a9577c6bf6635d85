/*
 * Closes the advert shown among the AQI review comments. It drops the ad entry from the activity's
 * comment list and records the close time, plus a close event, for whichever ad source is in use.
 * It then refreshes the comment adapter so the list redraws without the ad. Nothing happens unless
 * Util.z() returns true.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.Gl;
import com.dradenix.mjweather.ad.data.AdRecord;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPosition;
import com.dradenix.mjweather.ad.data.third.ThirdAdData;
import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.data.liveview.Comments;
import com.dradenix.mjweather.util.Util;

//descriptive: ad close listener, used for aqi review ad

class AqiReviewAdCloseListener implements View.OnClickListener {
    final AqiActivity activity;

    AqiReviewAdCloseListener(AqiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Util.z()){
            // Only the first comment flagged as an ad is removed. The break right after remove
            // stops the for-each loop from stepping on through the list it just changed.
            for(Comments.Comment comment : activity.comments){
                if (comment.is_ad){
                    activity.comments.remove(comment);
                    break;
                }
            }
            // On the newer ad path a common ad takes precedence over a third-party one. Otherwise
            // the close time is saved under the activity's aqiAdType.
            if(NewAdUtil.shouldShowAd()){
                if(activity.otherAds != null && activity.otherAds.getCommonAd() != null){
                    activity.otherAds.getCommonAd().saveAdCloseTime(MojiAdPosition.POS_AIR_INDEX_REVIEW_LIST.name(),System.currentTimeMillis());
                    AdRecord.getInstance().recordClose(activity.otherAds.getCommonAd());
                }else if(activity.otherAds != null && activity.otherAds.getThirdAd() != null){
                    ThirdAdData data = activity.otherAds.getThirdAd();
                    // An ICLICK ad that has a crystalAd is stopped before its close time is saved
                    // and its close is recorded.
                    if(data.partner == ThirdAdPartener.PARTENER_ICLICK && data.crystalAd != null){
                        data.crystalAd.stop();
                    }
                    data.saveAdCloseTime(MojiAdPosition.POS_AIR_INDEX_REVIEW_LIST.name(), System.currentTimeMillis());
                    AdRecord.getInstance().recordClose(data);
                }
            }else{
                Gl.saveAdCloseTime(AqiActivity.aqiAdType,System.currentTimeMillis());
            }
            activity.commentAdapter.notifyDataSetChanged();
        }
    }
}
