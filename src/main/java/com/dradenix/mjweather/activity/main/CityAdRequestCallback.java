/*
 * Decides how the city manager shows its ad response, using only the first entry of the list. Self
 * or third-party API priority shows the common ad, and third-party SDK priority shows the third
 * ad. Any other status, an empty or null list, a null first entry or a request error hides
 * newAdLayout.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

//descriptive: city ad request callback

class CityAdRequestCallback extends AdCommonRequestCallback {
    final CityManageActivity activity;

    CityAdRequestCallback(CityManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onDataLoaded(final List<AdOthers> ad) {
        // Entries after the first are ignored.
        if (ad != null && ad.size() > 0) {
            AdOthers adOthers = ad.get(0);
            if (adOthers == null) {
                // empty, hide ad
                if(activity.newAdLayout != null)
                    activity.newAdLayout.setVisibility(View.GONE);
                return;
            }

            // show ad
            if (adOthers.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                    || adOthers.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {

                // Self priority and third-party API priority both go through showCommonAd with the
                // entry's commonAd.
                activity.showCommonAd(adOthers.commonAd);
            } else if (adOthers.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                activity.showThirdAd(adOthers.thirdAd);
            }else{
                if(activity.newAdLayout != null){
                    activity.newAdLayout.setVisibility(View.GONE);
                }
            }
        }else{
            if(activity.newAdLayout != null){
                activity.newAdLayout.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void onError(ERROR_CODE errcode) {
        // newAdLayout may be null here, which is why every branch that hides it checks first.
        if(activity.newAdLayout != null)
            activity.newAdLayout.setVisibility(View.GONE);
    }

}
