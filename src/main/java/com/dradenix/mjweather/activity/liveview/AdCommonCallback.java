/*
 * Turns the result of an ad-slot request into the picture fragment's ad state. Only the first
 * AdOthers entry is read. A third-party SDK result is drawn through loadThirdAdView, while a
 * self-run or third-party API result becomes an ad comment via addAdComment. Either way
 * fragment.thirdAdHolder is rewritten so that just one of thirdAd and commonAd is set, which is
 * what the close and click listeners later inspect.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.common.AdCommon;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

// 广告位请求回调
class AdCommonCallback extends AdCommonRequestCallback {

    /**
     * Fragment whose thirdAdHolder is overwritten and which draws the ad.
     */
    final PictureFragment fragment;
    /**
     * Passed through unchanged to loadThirdAdView and addAdComment.
     */
    final boolean refresh;

    AdCommonCallback(PictureFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    protected void onDataLoaded(List<AdOthers> results) {
        // Only the first result is used; a null or empty list leaves the holder untouched.
        if (results != null && !results.isEmpty() && results.get(0) != null) {
            AdOthers data = results.get(0);

            if (data != null && data.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY && data.thirdAd != null) {
                // 第三方广告，替换相应的ad数据
                fragment.loadThirdAdView(data.thirdAd, refresh);
                fragment.thirdAdHolder.thirdAd = data.thirdAd;
                fragment.thirdAdHolder.positionStat = MojiAdPositionStat.AD_THIRD_SDK_PRIORITY;
                // commonAd is cleared so that listeners checking commonAd first do not act on an
                // older self-run ad.
                fragment.thirdAdHolder.commonAd = null;

            } else if (data != null && (data.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY || data.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) && data.commonAd != null) {
                AdCommon mAdCommon = data.commonAd;
                fragment.thirdAdHolder.commonAd = mAdCommon;
                fragment.thirdAdHolder.positionStat = data.positionStat;
                // thirdAd is cleared for the mirror reason: the click listener tests thirdAd
                // before commonAd.
                fragment.thirdAdHolder.thirdAd = null;
                //自有广告位
                if (mAdCommon != null && mAdCommon.isNeedShowAd() && mAdCommon.image_info != null) {
                    fragment.addAdComment(mAdCommon.title, mAdCommon.description, mAdCommon.image_info.image_url, mAdCommon.show_ad_sign, refresh);
                }
            }

        }
    }

    /**
     * A failed request leaves the fragment as it was.
     */
    @Override
    protected void onError(ERROR_CODE errorCode) {

    }

}
