/*
 * Click handler for the ad in the picture fragment. When NewAdUtil.shouldShowAd() is false, it
 * passes the older adData to AdEventUtil.handleAdClick. Otherwise it clicks the held third-party
 * ad if there is one, else the self-run ad. Nothing happens when Util.canClick() returns false.
 */
package com.dradenix.mjweather.activity.liveview;

import android.view.View;

import com.dradenix.mjweather.ad.data.third.ThirdAdPartener;
import com.dradenix.mjweather.ad.util.NewAdUtil;
import com.dradenix.mjweather.util.AdEventUtil;
import com.dradenix.mjweather.util.Util;

class PictureAdClickListener implements View.OnClickListener {

    final PictureFragment fragment;

    PictureAdClickListener(PictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (Util.canClick()) {
            if (fragment.adData != null && !NewAdUtil.shouldShowAd()) {
                AdEventUtil.handleAdClick(fragment.getActivity(), view, fragment.adData, PictureFragment.adTypeBottom,
                        fragment.adData.mPartner);
            } else if (fragment.thirdAdHolder != null && fragment.thirdAdHolder.getThirdAd() != null && NewAdUtil.shouldShowAd()) {
                //第三方广告的点击
                if (fragment.thirdAdHolder.getThirdAd().partner != ThirdAdPartener.PARTENER_ICLICK) {
                    fragment.thirdAdHolder.getThirdAd().doViewClick(view);
                }
            } else if (fragment.thirdAdHolder != null && fragment.thirdAdHolder.getCommonAd() != null && NewAdUtil.shouldShowAd()) {
                //自有广告的点击
                fragment.thirdAdHolder.getCommonAd().doViewClick(view);
            }
        }
    }
}
