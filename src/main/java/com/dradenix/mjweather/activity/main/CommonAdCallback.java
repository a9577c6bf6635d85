/*
 * Dispatches a batch of common ad slots to the weather fragment. Each non-null ad is indexed by
 * position in adOthersByPosition. It is then shown at once for self or third-API priority, or
 * handed to loadThirdAd for third-SDK priority; any other stat is only indexed. A null or empty
 * batch clears the index. An error also hides each ad container the fragment owns.
 */
package com.dradenix.mjweather.activity.main;

import android.view.View;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

class CommonAdCallback extends AdCommonRequestCallback {

    final WeatherFragment fragment;
    /**
     * Only forwarded to loadThirdAd.
     */
    final boolean animate;

    CommonAdCallback(WeatherFragment fragment, boolean animate) {
        this.fragment = fragment;
        this.animate = animate;
    }

    @Override
    protected void onDataLoaded(List<AdOthers> commonAds) {

        // This branch writes to adOthersByPosition without a null check, so the map must already
        // exist; only the else branch checks it.
        if (commonAds != null && commonAds.size() > 0) {
            for (int i = 0; i < commonAds.size(); i++) {
                if (commonAds.get(i) != null) {
                    AdOthers ad = commonAds.get(i);
                    if (ad == null) {
                        continue;
                    }
                    // A later ad with the same position overwrites an earlier one. The map isn't
                    // cleared first, so positions missing from this batch keep their old entries.
                    fragment.adOthersByPosition.put(ad.position, ad);
                    if (ad.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY
                            || ad.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                        fragment.showCommonAd(ad.commonAd);
                    } else if (ad.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                        fragment.loadThirdAd(ad.thirdAd, animate);
                    }
                }
            }
        } else if (fragment.adOthersByPosition != null) {
            fragment.adOthersByPosition.clear();
        }
    }

    @Override
    protected void onError(ERROR_CODE errorCode) {
        if (fragment.ad0Layout != null && fragment.ad0Layout.getVisibility() == View.VISIBLE) {
            fragment.ad0Layout.setVisibility(View.GONE);
        }
        if (fragment.frontPageMiddleLayout != null && fragment.frontPageMiddleLayout.getVisibility() == View.VISIBLE) {
            fragment.frontPageMiddleLayout.setVisibility(View.GONE);
        }
        if (fragment.frontPageBottomLayout != null && fragment.frontPageBottomLayout.getVisibility() == View.VISIBLE) {
            fragment.frontPageBottomLayout.setVisibility(View.GONE);
        }
        if (fragment.glimButton != null && fragment.glimButton.getVisibility() == View.VISIBLE) {
            fragment.glimButton.setVisibility(View.GONE);
        }

        if (fragment.backgroundGif != null && fragment.backgroundGif.getVisibility() == View.VISIBLE) {
            fragment.backgroundGif.setVisibility(View.GONE);
        }

        if (fragment.shopAdView != null && fragment.shopAdView.getVisibility() == View.VISIBLE) {
            fragment.shopAdView.setVisibility(View.GONE);
        }
        if (fragment.badgeContainer != null && fragment.badgeContainer.getVisibility() == View.VISIBLE) {
            // badgeContainer goes INVISIBLE and keeps its layout space, while the other containers
            // go GONE.
            fragment.badgeContainer.setVisibility(View.INVISIBLE);
        }

        if (fragment.adOthersByPosition != null) {
            fragment.adOthersByPosition.clear();
        }
    }
}
