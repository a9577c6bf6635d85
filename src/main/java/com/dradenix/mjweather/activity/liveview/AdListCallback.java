/*
 * Receives the ad-position list from the common ad request and routes each entry to the fragment
 * by its position status. Self or third-party API ads go to handleAdCommon, and SDK ads go to
 * handleThirdAd. Unavailable positions are removed from the fragment's shared adOthersMap and the
 * menus are redrawn.
 */
package com.dradenix.mjweather.activity.liveview;

import com.dradenix.mjweather.ad.data.AdOthers;
import com.dradenix.mjweather.ad.data.enumdata.ERROR_CODE;
import com.dradenix.mjweather.ad.data.enumdata.MojiAdPositionStat;
import com.dradenix.mjweather.ad.network.common.AdCommonRequestCallback;

import java.util.List;

class AdListCallback extends AdCommonRequestCallback {
    final OwnerHomePageFragment fragment;

    /**
     * 广告数据请求回调
     */
    AdListCallback(OwnerHomePageFragment ownerHomePageFragment) {
        super();
        this.fragment = ownerHomePageFragment;
    }

    @Override
    protected void onDataLoaded(List<AdOthers> adOthersList) {
        // A null or empty list does nothing, so menus already shown stay as they are.
        if (adOthersList != null && adOthersList.size() > 0) {
            for (int i = 0; i < adOthersList.size(); i++) {
                if (adOthersList.get(i) != null) {
                    AdOthers adOther = adOthersList.get(i);
                    if (adOther != null) {

                        if (adOther.positionStat == MojiAdPositionStat.AD_SELF_PRIORITY || adOther.positionStat == MojiAdPositionStat.AD_THIRD_API_PRIORITY) {
                            fragment.handleAdCommon(adOther.commonAd);
                        } else if (adOther.positionStat == MojiAdPositionStat.AD_THIRD_SDK_PRIORITY) {
                            fragment.handleThirdAd(adOther.thirdAd);
                        } else if (adOther.positionStat == MojiAdPositionStat.AD_UNAVAILABLE) {
                            // Only a position already in the map causes a removal and redraw; an
                            // unavailable position that never had data leaves the menus untouched.
                            if (fragment.adOthersMap.containsKey(adOther.position)) {// 该广告原来有数据但是现在没有了
                                fragment.adOthersMap.remove(adOther.position);// 将这个广告位请除掉
                                fragment.showAdMenus(fragment.adOthersMap);// 更新广告菜单
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onError(ERROR_CODE error) {

    }
}
